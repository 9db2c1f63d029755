/*
 * AlertDialog subclass that adds nothing but a constructor passing the context on.
 */
package com.fentetro.laio.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class PromptDialog extends AlertDialog
{
    public PromptDialog(Context context)
    {
        super(context);
    }
}
