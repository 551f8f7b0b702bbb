/*
 * Callback with no arguments, used to report a dismissal in the dialog package.
 */
package com.meltetec.study.widget.dialog;

public interface OnDismissListener {
    void onDismiss();
}
