/*
 * Enumerates three kinds of detection target, each with a fixed integer code in value.
 */
package com.dallatia.smartcam.functions;

public final class AcptTypes {
    public enum AcptType {
        ACPT_Face(0),
        ACPT_HumanBody(1),
        ACPT_Vehicle(2);

        public final int value;

        AcptType(int i) {
            this.value = i;
        }
    }
}
