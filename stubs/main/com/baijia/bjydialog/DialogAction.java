// Stand-in for the BaijiaYun dialog library (com.baijia.bjydialog, a Material Dialogs fork): the dialog buttons.
package com.baijia.bjydialog;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
