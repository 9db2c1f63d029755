package com.fentetro.laio.common;

/**
 * The same store as ConfigallTea, under the name the older base activity uses.
 */
public class Configall extends ConfigallTea {
}
