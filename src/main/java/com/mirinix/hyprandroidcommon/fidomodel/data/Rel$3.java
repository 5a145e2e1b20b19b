/*
 * Builds a lookup table, filled once when the class is first loaded, that maps the ordinal of each
 * of nine Rel constants to a fixed number from 1 to 9.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

final class Rel$3 {
    /**
     * Sized to Rel.values().length, so every ordinal has a slot; any slot not assigned below stays
     * 0. For example, if FidoRegInit has ordinal 5, slot 5 holds 6.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel;

    static {
        $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel = new int[Rel.values().length];
        // Each assignment has its own try block, so if Rel lacks one of these constants at run
        // time, the NoSuchFieldError leaves only that slot at 0 and the other slots are still
        // filled.
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.OobRegReq.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.OobRegReqCancel.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.OobAuthReq.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.OobAuthComp.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.OobAuthReqCancel.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.FidoRegInit.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.FidoRegComp.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.FidoAuthInit.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$fidomodel$data$Rel[Rel.FidoAuthComp.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
