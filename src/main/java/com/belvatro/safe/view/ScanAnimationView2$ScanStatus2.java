package com.belvatro.safe.view;

/**
 * States of ScanAnimationView2: NORMAL hides the scan image, SCANNING shows it.
 */
public enum ScanAnimationView2$ScanStatus2 {
	NORMAL,
	SCANNING,
}
