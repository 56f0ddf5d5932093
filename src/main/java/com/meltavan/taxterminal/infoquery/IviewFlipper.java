/*
 * Declares mViewFlipper as an interface field, which is implicitly public static final and null.
 */
package com.meltavan.taxterminal.infoquery;

import android.widget.ViewFlipper;

/**
 * 声明ViewFlipper引用的接口.
 */
public interface IviewFlipper {

	ViewFlipper mViewFlipper = null;

}
