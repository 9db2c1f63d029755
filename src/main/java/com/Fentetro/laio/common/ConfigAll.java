package com.fentetro.laio.common;

/**
 * The same store as ConfigallTea, under the name most session code uses.
 */
public class ConfigAll extends ConfigallTea {
}
