package com.android.annotation;

/**
 * Marks a constant with the kind of SDK value it names; SdkConstantType lists the allowed kinds.
 */
public @interface SdkConstant {

    /**
     * The types of SDK constants.
     */
    public enum SdkConstantType {
        /**
         * Constant describes an Activity intent action.
         */
        ACTIVITY_INTENT_ACTION,

        /**
         * Constant describes a BroadcastReceiver intent action.
         */
        BROADCAST_INTENT_ACTION,

        /**
         * Constant describes a Service intent action.
         */
        SERVICE_ACTION,

        /**
         * Constant describes an Intent category.
         */
        INTENT_CATEGORY,

        /**
         * Constant describes a feature.
         */
        FEATURE
    }

    SdkConstantType value();
}
