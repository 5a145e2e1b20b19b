/*
 * Describes one fingerprint authenticator to the framework by returning a fixed AAID, index,
 * title, description, user-verification value, attestation type list and inline PNG icon, and
 * builds the intents that open its screens. getActivityIntent targets the launch activity.
 * getActivityUiIntent prefers an activity class named in a string resource and falls back to
 * HyprFingerprintActivity when that class cannot be loaded. Both intents carry the AAID under
 * "INTENT_KEY_AAID". Every method also steps the two static counters, which all instances share,
 * so whether a call returns or throws depends on earlier calls anywhere in the class.
 */
package com.mirinix.hyprandroidfingerprintframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintLaunchActivity;

import java.util.Collections;
import java.util.List;

public final class FingerprintFbAuthenticator extends HyprBaseAuthenticator {
    /**
     * Fixed serialization version id, so the runtime does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 42L;
    // Counters stepped on each call; on some parities a call throws on purpose.
    private static int lastState = 0;
    /**
     * The class is final, so this always evaluates to "HYPR_FP_FingerprintFbAuthenticator".
     */
    private final String tagName = "HYPR_FP_" + getClass().getSimpleName();
    private static int sequenceState = 1;

    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // The explicit intent names HyprFingerprintLaunchActivity and carries the same AAID that
        // getAaid returns.
        Intent intent = new Intent(hyprBaseActivity, HyprFingerprintLaunchActivity.class);
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        // (a & b) + (a | b) equals a + b, so i is lastState + 81. From the initial lastState of 0,
        // i = 81, sequenceState becomes 81, and the odd value skips the division below.
        int i = (lastState & 81) + (lastState | 81);
        sequenceState = i % 128;
        // With an even i, the division by zero raises ArithmeticException and no intent is
        // returned.
        if (i % 2 == 0) {
            int i2 = 76 / 0;
        }
        return intent;
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
        try {
            // The override class name comes from a string resource, so it can be replaced at the
            // resource level without touching this class.
            String string = hyprBaseActivity.getString(R.string.hypr_fingerprint_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            // Class.forName only checks that the named class can be loaded; a missing class throws
            // ClassNotFoundException and sends control to the fallback below.
            Class.forName(string);
            Intent intent = new Intent();
            // setClassName with a Context resolves the class inside that context's package.
            intent.setClassName(hyprBaseActivity, string);
            intent.putExtra("INTENT_KEY_AAID", getAaid());
            return intent;
        } catch (ClassNotFoundException | NullPointerException unused) {
            // Reached when the resource names no loadable class or a null surfaces; this branch
            // repeats the resource lookup and only steps the counter.
            if (App.isShowDebug(hyprBaseActivity, -1)) {
                hyprBaseActivity.getString(R.string.hypr_fingerprint_activity_class_override);
                // ((a | b) << 1) - (a ^ b) also equals a + b, so i is lastState + 109.
                int i = ((lastState | 109) << 1) - (lastState ^ 109);
                sequenceState = i % 128;
                int i2 = i % 2;
            }
            // Fallback intent to the built-in HyprFingerprintActivity, with the same AAID extra as
            // the override path.
            Intent intent2 = new Intent(hyprBaseActivity, HyprFingerprintActivity.class);
            intent2.putExtra("INTENT_KEY_AAID", getAaid());
            // Sets lastState to sequenceState + 55, modulo 128, before returning.
            int i3 = ((sequenceState + 56) - 1) % 128;
            lastState = i3;
            int i4 = i3 % 2;
            return intent2;
        }
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final short getIndex() {
        // By the same a + b identity, lastState becomes sequenceState + 63, and sequenceState then
        // becomes that value + 45, both modulo 128.
        int i = ((sequenceState | 63) << 1) - (sequenceState ^ 63);
        lastState = i % 128;
        int i2 = i % 2;
        int i3 = ((lastState + 45) - 0) % 128;
        sequenceState = i3;
        int i4 = i3 % 2;
        // The index is the constant 1 whatever the counters hold.
        return 1;
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final String getAaid() {
        // lastState becomes sequenceState + 107, then sequenceState becomes lastState + 125, each
        // modulo 128; from sequenceState 1, lastState = 108 and sequenceState = 233 % 128 = 105.
        int i = ((sequenceState + 107) + 0) % 128;
        lastState = i;
        int i2 = i % 2;
        int i3 = ((lastState | 125) << 1) - (lastState ^ 125);
        sequenceState = i3 % 128;
        int i4 = i3 % 2;
        // The same constant is put into every intent this class builds.
        return "0045#0052";
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final String getTitle() {
        // (a ^ b) + ((a & b) << 1) is a + b, so lastState = sequenceState + 35, modulo 128;
        // sequenceState 1 gives 36, which is even, and the title is returned.
        int i = ((sequenceState ^ 35) + ((sequenceState & 35) << 1)) % 128;
        lastState = i;
        // For an odd i, the call goes through a null reference and throws NullPointerException
        // before the title is returned.
        if (i % 2 != 0) {
            ((FingerprintFbAuthenticator) null).superHashCode();
        }
        return "HYPR Fingerprint";
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final String getDescription() {
        // Two steps of the a + b identity: sequenceState = lastState + 59, then lastState =
        // sequenceState + 83, each modulo 128.
        int i = ((lastState ^ 59) + ((lastState & 59) << 1)) % 128;
        sequenceState = i;
        int i2 = i % 2;
        int i3 = ((i ^ 83) + ((i & 83) << 1)) % 128;
        lastState = i3;
        int i4 = i3 % 2;
        // The description embeds the same AAID string as getAaid, so changing one without the
        // other makes them disagree.
        return "HYPR Fingerprint - Fingerprint Authenticator Full Basic 0045#0052";
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final int getUserVerification() {
        // lastState = sequenceState + 29, modulo 128; an even value picks 2 and an odd value picks
        // 3.
        int i = ((sequenceState + 30) - 1) % 128;
        lastState = i;
        int i2 = 2;
        if (!(i % 2 == 0)) {
            i2 = 3;
        }
        // i3 is lastState + 33, so its parity is the opposite of lastState's. The return below
        // runs only when i was even, with i2 = 2; an odd i (i2 = 3) always reaches the division by
        // zero. For example, sequenceState 1 gives i = 30, i2 = 2 and i3 = 63, so the method
        // returns 2.
        int i3 = ((lastState | 33) << 1) - (lastState ^ 33);
        sequenceState = i3 % 128;
        if (!(i3 % 2 == 0)) {
            return i2;
        }
        int i4 = 19 / 0;
        return i2;
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final List<Short> getAttestationTypes() {
        int i = ((lastState & 85) + (lastState | 85)) % 128;
        sequenceState = i;
        int i2 = i % 2;
        // A single attestation type is wrapped in an unmodifiable view, so callers cannot add or
        // remove entries.
        List<Short> unmodifiableList = Collections.unmodifiableList(Collections.singletonList((short) 15879));
        int i3 = ((lastState + 56) + 29) % 128;
        sequenceState = i3;
        int i4 = i3 % 2;
        return unmodifiableList;
    }

    @Override // com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator
    public final String getIcon() {
        // lastState = sequenceState + 47, modulo 128; an odd sum reaches the division by zero
        // instead of returning the icon, as with sequenceState 0, which gives 47.
        int i = ((sequenceState | 47) << 1) - (sequenceState ^ 47);
        lastState = i % 128;
        if (!(i % 2 == 0)) {
            int i2 = 35 / 0;
        }
        // The icon is returned as a PNG data URI with a base64 payload, so no resource lookup is
        // needed.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Qjk1QjVBRkNFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Qjk1QjVBRkRFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo1QkNFNzE3RkVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo1QkNFNzE4MEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PgrnW1AAAAtiSURBVHja7F0LcFxVGb7pI03SQNKS0qYPCAEpSXnYMmpBRLBVilJABqUqrUwtImh1FBkYp0VALA+VUsAXIqKAwVaooLYEKkSxpUMtYCklfdqW0qcNaUJD29Ss/z/5d+bP13PPubtJNns355/5Jnsen+/d853/ee9u8hKJROAle6SPXwJPiBdPiCfEiyfEE+LFE+IJ8eIJ8YR48YR4QrykI/16+gJKx89wTSkj3Eo4nTCUUE4olrE2QjNhN2Gz4N+EpYQ3CP/r7utvXP5QbhESQeYQrrZoeIngAzDGRNUR/kR4krDPm6yukbw033cUYTLh14QdhN8RxnmT1Xm5WUzUsYQ9hJ1sKdSGGkwYSaggnKjMmZZCwlRBrRzzFU9IesK7+wsR5/YlfJBwDmEiYZLhM14geIxwgxDsTVY3CTvxlYR5Yq6GEa4VR49yJeFN+esJyZDsJfyCMJbwacJyGGdz9yjht4Qib7JS3zxDJPQdrPobJNxtsryXn+RYLPgs4V7CcWp8GuFUwiWEbZ6Q8Gs7V3b2h2WXF1vmN4ij/gfhOTFdJllIeJ7wY8I1qn+cvPdThA09FlL29GNAhsSwivANceSDOnHotRLq/lJMl0k+R/gNYaDqe4dwXlRSujoxzCYfMobwF8IawnWdJINlNOGHhC2EH4Ucb4FEZNtV3wjC3ySU7pUmi83Q3YSvSthqktWEFRIt8eLtUpupTHKQ0wgfI5wA7+Xd/13ClwnfITwuPiUprxM+LvlJpfSxf1kkZDX1GpNF5op9w+8loUN5jfCwlD5ScbQnEb5IuMpADstTMtYM/ZXiQ0aoPg4CLgraa2a5bbKIDI5s/mkg4yWx4exkH0gj6mHbfxvhZCFmHYxfJtqGta9NhAmEd1XfhYTZOZ+HEBmzJPbvr7o5Y/68RFZ/74LTHCbUBO1VYl7Ug+BflhHOMAQCHBa3qr7vi0nLTUKIjBvpzw+ge7EszgLLW7lYeL5ERoUpnJKJuJ1wtuQrgfI9S8T3aOHNcL026xKtHZ1zhBAZ0+nPndA9T+z07hASvi6LxAXFFwjzJRpLVV4lnBl0LCqWSU5SAXPvJ/xRtdnJz8kppy4OnP1DvuqeLbs3MERGNxFmBu33OlBa4TipRnW1ojFJ4VB7PDj6YwirCMNVts+f4V+xd+pExiDZcXoR59KHMZHxSUI9YVYIGQnJstOV9yT7X6X6qiWiwzrYTDBdc3PFZPECjlLtv4Kd1g601pCU7ZSI6xLZsd+LcM5hkkssl0BBC989nCz5TFIuD468M/mUHCMp58g1xJcQ0g52xNNV11bCNNKOBOw+rsreEnS8Q7hN3nu87NZnguj3L2ZK2PoRwrOET8A4X8cUyDHmyrm08MbR9+ZviS0hRAYv7j3QfTWR0QB9XNq4Bvq4BnWK1JoOpXF6nU9wVPZ00F6g1FIHQQb7rvtgTj2YM74BdkFcNeRy+QBJqSEynoM508B8tUkZ5WuE/Z049zyIxtiZLxRnreVWcepJuThov9uo5W7Qkm/FlZDZEBndBBrEZY6fwXu+QvhVSN3tIvElnD+8LL7oTjFLpkjsCsKLqo/N0RNgFln7rjNobB5k/zoMnhRS7sleQmixz4Wk62HSjq0w7YGgY+mbF/eREE3jLPrPkpdMkDCVo6UbxXEvM5ikFsKlhPWqb6JoICaDtWCWJsGcn4LPmxo3DbnWFqoSYZPAFr9iqBtx9fdByeArHec7S4iZAv1NUr96X/XdFbQ/cBdYnPUNhhqbrot9KTaE0GIXyc5MyhLSjg2WBUgIgYdhFz5iCEV57mrZ1WuDjqX0fClzXAjvWS0hdVJKoB0ImUtUm6PDKpjzuHrN5nZMXDSEF6RAmysg7Cyw+09IaQPDTXwi5EHxA2wKz5MojKu2NWpOfzke2vi5QkxSpgcd76snIzsMOLQ8Ce2L40LIpeA0F8P4DIMTDWD33Q6R1zQJjd+GuRuD9jL7LNXHhcDH4PMdBpPIxH0bjvVM0PF27xUwzo8N/Ue1J8SFEJ0Z15G52qe0o5/Y9KRwbeg1eD+TMQCitUcd5+TbtbqwNF4iNi2ci+hntK4MOt4C4M0zX7X5BtepcIwX1Ouz6fP0z2pC6AJHgSmogykf5Wk6N4HxiqC9xJ6UVZIHRJFvguO9DepnCQizudr7GTjGs9CeaIjIdMI5Jts1BHOCpdA+H9pozqbCdd0Bzt4m7wspup6FfmA+ZP6TDdm7TgLx5tQKaI/NdkKqob3SQhgX996C8cugCLgwxfPXwia4CsYbIVmcYAiTdYn9QzC+DkLo6mwn5GT1ehv5Dyx/nG4hi8v0Z4CTPRhynilS9ig3jN0PJnIEjC+B7B0LirqUMiLo+AhRGySaJ2U7ITrcXA/+hbPy4aoLtWMclCyWWqI49j03G0LRJJEtFrOzzKHVbxqiPi060hqV7YSUqdc7YAx3IpZSqhz2OimnWXxW0pe8DBGXlrXQHu0Yr4C2vgVQHidCsMw+GNq7oI2J2paQc+yFz1BqmPNqiNYm399gOS9e9xBo79GKn+2ElIYsnOnimy2EHQjCn8nFBTvGMGejej3cMK7PXWxw7FqOgrb2i0XZTohN8NHVFsv4QctxXJrH8p56XWAYb0yBkELLeFucCUEpTvN9DYboLLDsYtNzXIcsuxwJGQjtRYrQp7tzx3aFHFRlj/3ddH7UnqIQx54U09MrWjsHWLQrCI585GizRF6VQfj3ULJGQ+5I5iBQF0IzYTr/fscihvmeAQ7STIQdsGgQVwZaHdfC/m0F5VnZbbLoAjlZ42prBb3GKKkV2kdbzIhNg1odNj6Z5esd3tdCSL5Dg/KDDEm3fD+EiGgOGXKZsH0GH9MY4Tgmp50wREqNIQvuipQy9oXQTDt1XMiSLjpuQRrvcT1a1NgTUU6mCUFTk9dNRMdWMk1IgcNEdRXRpkisryfETUjCMX6wE+fKd2hjsSfEvYsLLLlEqouZZwhlwwKahCPgacpVQvo4FryfZQFtUU9zGqT1cZjO4u4qj2QTIYNSiLqaUyBkf4SQvsWSAx1Iw0flBCFYBPwvtEsjOvxSx2JHSTqLHISUWEopOUvIHstC2/KAgRGiNRe5hZZzFXZTNBg7DdE3t/ZajjPMcRwkpMkx7ipWNvcGQloalz+EpmKoRXu0DHFoWhR/pG9que6v5GyUpe+p4y80DACnv91ynDIwJ6YySLnFJBWBWdprIcu1OWJNSIV6vcmygCy7LMfRt2R3h8w5Vr3ekaKGDe4thBxvIaQC2lstxznOomkm0vZYyDL5oCERfFS8CSkdP6MAFgIJwS/kbIqoaZtD5pRbtAh/8Xq7Q1t35qKGDHMsOGpI2EL3h92/OSQp1N91fwfG+Wn7Pwgx/FT96zA+EnKQjIW9mfwBM96F/GjOiRLVvATjVRAVhfkGflIwz0HISPhsaP64djXFcq3lEUxivDWEQlyOhPi3QvjLNWOpjXZZPz1YbzlUVQTTdkJEbQsspEfxZbHWkEB+MKAm5DpOUe01lsPgc7imuZUpBAgm0U86bslJDXHI6KDjN5lshIyB0LjBMYf9R0sK11ICYe/63kjImQanG0VD1kSYsy7Fa0Ht2uAJOTLq0aZNf+fvjQh+pj4NbdWysTcSohPGty2ZcTWUPFaGmBydOK5N8VqqIV+p742E1KnXNZZ5+PWylRG0bVUnCGFzdSiTC5Etv/3OP47P31ribH5RREI4YXurE+YvTKJGezlNCMvzEeYMBe1ocxDC4e67nbAaKzK9CHH7/yELxK4z7guZU+owaS65Xswcf0/x571ZQ6II/yz5i1L6CCv4zVFa8pM0zpH8PyM9Ij3+7yq8xNtkeUK8eEI8IV48IV48IZ4QL54QT4gXT4gnxIsnxBPiJUvk/wIMAHFtlNXbIKyhAAAAAElFTkSuQmCC";
    }

    /**
     * Calls the inherited hashCode; getTitle uses this method as the call target on its null
     * reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
