package com.belvatro.safe.desktop.animal;

/** How the eagle's shot ended: a hit, a hit without the strength needed, or a miss. */
public enum DesktopAnimalTipsView$DesktopEagleHitResultType {
    HIT, NOT_HIT_ENOUGH_INTENSITY, NOT_HIT_INADEQUATE
}
