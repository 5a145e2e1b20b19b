/*
 * Describes the fingerprint authenticator to the shared framework by overriding the
 * HyprBaseAuthenticator getters with fixed values and by building two explicit intents.
 * getActivityIntent opens HyprFingerprintLaunchActivity. getActivityUiIntent opens the fingerprint
 * screen, and a string resource can swap that screen for another activity class, which
 * Class.forName checks first. Both intents carry this authenticator's AAID under INTENT_KEY_AAID,
 * and getDescription appends the same AAID, so getAaid is the one place that value is defined.
 * Apart from the tagName string no instance state is kept, so the getters can be called in any
 * order.
 */
package com.mirinix.hyprandroidfingerprintframework;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthenticator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintLaunchActivity;

import java.util.Collections;
import java.util.List;

/**
 * Fingerprint authenticator with basic surrogate attestation: fixed AAID, title, icon and
 * attestation type, and the intents that start its screens.
 */
public final class FingerprintAuthenticator extends HyprBaseAuthenticator {
    /**
     * Fixes the stream version, which only matters if instances are serialized; a serialized
     * instance still reads back after recompiling as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Built per instance from the runtime class; since the class is final, this always reads
     * HYPR_FP_FingerprintAuthenticator.
     */
    private final String tagName = "HYPR_FP_" + getClass().getSimpleName();

    @Override
    public final Intent getActivityIntent(HyprBaseActivity hyprBaseActivity) {
        // Explicit intent to the launch activity; unlike the UI intent, this target cannot be
        // replaced through a resource.
        Intent intent = new Intent(hyprBaseActivity, HyprFingerprintLaunchActivity.class);
        // The started screen reads the AAID as a String extra; calling getAaid instead of
        // repeating the literal keeps the extra and the description in step.
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        return intent;
    }

    @Override
    public final Intent getActivityUiIntent(HyprBaseActivity hyprBaseActivity) {
        Intent intent;
        // Only ClassNotFoundException and NullPointerException lead to the default activity; any
        // other exception from the resource lookup, or from the static initializer that
        // Class.forName runs, leaves this method.
        try {
            // The resource names an activity class that replaces the default one. Class.forName
            // checks that it can be loaded before the intent is built.
            String string = hyprBaseActivity.getString(R.string.hypr_fingerprint_activity_class_override);
            App.isShowDebug(hyprBaseActivity, -1L);
            Class.forName(string);
            intent = new Intent();
            // setClassName(Context, String) takes the package from the context, so the named class
            // must be an activity declared in this app for the intent to start; loading the class
            // proves only that it exists.
            intent.setClassName(hyprBaseActivity, string);
        } catch (ClassNotFoundException | NullPointerException unused) {
            // Fallback built from a class literal, so the default fingerprint screen is used
            // whenever no loadable override is named.
            intent = new Intent(hyprBaseActivity, HyprFingerprintActivity.class);
        }
        // Added after the try so that the override intent and the fallback both carry the AAID.
        intent.putExtra("INTENT_KEY_AAID", getAaid());
        return intent;
    }

    @Override
    public final short getIndex() {
        // Index 0, which differs from the headless and 6-PIN authenticators, which return 2 and 3.
        return 0;
    }

    @Override
    public final String getAaid() {
        // Reused by both intents and by getDescription; changing it here changes all three.
        return "0045#0005";
    }

    @Override
    public final String getTitle() {
        return "HYPR Fingerprint";
    }

    @Override
    public final String getDescription() {
        // Example: the result reads HYPR Fingerprint - Fingerprint Authenticator 0045#0005.
        return "HYPR Fingerprint - Fingerprint Authenticator " + getAaid();
    }

    @Override
    public final int getUserVerification() {
        // Returns 2, while both PIN authenticators return 4.
        return 2;
    }

    @Override
    public final List<Short> getAttestationTypes() {
        // One-element list that callers cannot change; add, remove or set on it throw
        // UnsupportedOperationException. It holds the same 15880 that the headless PIN
        // authenticator returns, and a new list is built on each call.
        return Collections.unmodifiableList(Collections.singletonList((short) 15880));
    }

    @Override
    public final String getIcon() {
        // PNG image as a base64 data URI, returned as one constant string, so no drawable resource
        // or file access is needed.
        return "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ1IDc5LjE2MzQ5OSwgMjAxOC8wOC8xMy0xNjo0MDoyMiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTkgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Qjk1QjVBRkNFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Qjk1QjVBRkRFQjRGMTFFODlGNDI5OTYzNkMyNzc4N0EiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo1QkNFNzE3RkVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo1QkNFNzE4MEVCNEYxMUU4OUY0Mjk5NjM2QzI3Nzg3QSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PgrnW1AAAAtiSURBVHja7F0LcFxVGb7pI03SQNKS0qYPCAEpSXnYMmpBRLBVilJABqUqrUwtImh1FBkYp0VALA+VUsAXIqKAwVaooLYEKkSxpUMtYCklfdqW0qcNaUJD29Ss/z/5d+bP13PPubtJNns355/5Jnsen+/d853/ee9u8hKJROAle6SPXwJPiBdPiCfEiyfEE+LFE+IJ8eIJ8YR48YR4QrykI/16+gJKx89wTSkj3Eo4nTCUUE4olrE2QjNhN2Gz4N+EpYQ3CP/r7utvXP5QbhESQeYQrrZoeIngAzDGRNUR/kR4krDPm6yukbw033cUYTLh14QdhN8RxnmT1Xm5WUzUsYQ9hJ1sKdSGGkwYSaggnKjMmZZCwlRBrRzzFU9IesK7+wsR5/YlfJBwDmEiYZLhM14geIxwgxDsTVY3CTvxlYR5Yq6GEa4VR49yJeFN+esJyZDsJfyCMJbwacJyGGdz9yjht4Qib7JS3zxDJPQdrPobJNxtsryXn+RYLPgs4V7CcWp8GuFUwiWEbZ6Q8Gs7V3b2h2WXF1vmN4ij/gfhOTFdJllIeJ7wY8I1qn+cvPdThA09FlL29GNAhsSwivANceSDOnHotRLq/lJMl0k+R/gNYaDqe4dwXlRSujoxzCYfMobwF8IawnWdJINlNOGHhC2EH4Ucb4FEZNtV3wjC3ySU7pUmi83Q3YSvSthqktWEFRIt8eLtUpupTHKQ0wgfI5wA7+Xd/13ClwnfITwuPiUprxM+LvlJpfSxf1kkZDX1GpNF5op9w+8loUN5jfCwlD5ScbQnEb5IuMpADstTMtYM/ZXiQ0aoPg4CLgraa2a5bbKIDI5s/mkg4yWx4exkH0gj6mHbfxvhZCFmHYxfJtqGta9NhAmEd1XfhYTZOZ+HEBmzJPbvr7o5Y/68RFZ/74LTHCbUBO1VYl7Ug+BflhHOMAQCHBa3qr7vi0nLTUKIjBvpzw+ge7EszgLLW7lYeL5ERoUpnJKJuJ1wtuQrgfI9S8T3aOHNcL026xKtHZ1zhBAZ0+nPndA9T+z07hASvi6LxAXFFwjzJRpLVV4lnBl0LCqWSU5SAXPvJ/xRtdnJz8kppy4OnP1DvuqeLbs3MERGNxFmBu33OlBa4TipRnW1ojFJ4VB7PDj6YwirCMNVts+f4V+xd+pExiDZcXoR59KHMZHxSUI9YVYIGQnJstOV9yT7X6X6qiWiwzrYTDBdc3PFZPECjlLtv4Kd1g601pCU7ZSI6xLZsd+LcM5hkkssl0BBC989nCz5TFIuD468M/mUHCMp58g1xJcQ0g52xNNV11bCNNKOBOw+rsreEnS8Q7hN3nu87NZnguj3L2ZK2PoRwrOET8A4X8cUyDHmyrm08MbR9+ZviS0hRAYv7j3QfTWR0QB9XNq4Bvq4BnWK1JoOpXF6nU9wVPZ00F6g1FIHQQb7rvtgTj2YM74BdkFcNeRy+QBJqSEynoM508B8tUkZ5WuE/Z049zyIxtiZLxRnreVWcepJuThov9uo5W7Qkm/FlZDZEBndBBrEZY6fwXu+QvhVSN3tIvElnD+8LL7oTjFLpkjsCsKLqo/N0RNgFln7rjNobB5k/zoMnhRS7sleQmixz4Wk62HSjq0w7YGgY+mbF/eREE3jLPrPkpdMkDCVo6UbxXEvM5ikFsKlhPWqb6JoICaDtWCWJsGcn4LPmxo3DbnWFqoSYZPAFr9iqBtx9fdByeArHec7S4iZAv1NUr96X/XdFbQ/cBdYnPUNhhqbrot9KTaE0GIXyc5MyhLSjg2WBUgIgYdhFz5iCEV57mrZ1WuDjqX0fClzXAjvWS0hdVJKoB0ImUtUm6PDKpjzuHrN5nZMXDSEF6RAmysg7Cyw+09IaQPDTXwi5EHxA2wKz5MojKu2NWpOfzke2vi5QkxSpgcd76snIzsMOLQ8Ce2L40LIpeA0F8P4DIMTDWD33Q6R1zQJjd+GuRuD9jL7LNXHhcDH4PMdBpPIxH0bjvVM0PF27xUwzo8N/Ue1J8SFEJ0Z15G52qe0o5/Y9KRwbeg1eD+TMQCitUcd5+TbtbqwNF4iNi2ci+hntK4MOt4C4M0zX7X5BtepcIwX1Ouz6fP0z2pC6AJHgSmogykf5Wk6N4HxiqC9xJ6UVZIHRJFvguO9DepnCQizudr7GTjGs9CeaIjIdMI5Jts1BHOCpdA+H9pozqbCdd0Bzt4m7wspup6FfmA+ZP6TDdm7TgLx5tQKaI/NdkKqob3SQhgX996C8cugCLgwxfPXwia4CsYbIVmcYAiTdYn9QzC+DkLo6mwn5GT1ehv5Dyx/nG4hi8v0Z4CTPRhynilS9ig3jN0PJnIEjC+B7B0LirqUMiLo+AhRGySaJ2U7ITrcXA/+hbPy4aoLtWMclCyWWqI49j03G0LRJJEtFrOzzKHVbxqiPi060hqV7YSUqdc7YAx3IpZSqhz2OimnWXxW0pe8DBGXlrXQHu0Yr4C2vgVQHidCsMw+GNq7oI2J2paQc+yFz1BqmPNqiNYm399gOS9e9xBo79GKn+2ElIYsnOnimy2EHQjCn8nFBTvGMGejej3cMK7PXWxw7FqOgrb2i0XZTohN8NHVFsv4QctxXJrH8p56XWAYb0yBkELLeFucCUEpTvN9DYboLLDsYtNzXIcsuxwJGQjtRYrQp7tzx3aFHFRlj/3ddH7UnqIQx54U09MrWjsHWLQrCI585GizRF6VQfj3ULJGQ+5I5iBQF0IzYTr/fscihvmeAQ7STIQdsGgQVwZaHdfC/m0F5VnZbbLoAjlZ42prBb3GKKkV2kdbzIhNg1odNj6Z5esd3tdCSL5Dg/KDDEm3fD+EiGgOGXKZsH0GH9MY4Tgmp50wREqNIQvuipQy9oXQTDt1XMiSLjpuQRrvcT1a1NgTUU6mCUFTk9dNRMdWMk1IgcNEdRXRpkisryfETUjCMX6wE+fKd2hjsSfEvYsLLLlEqouZZwhlwwKahCPgacpVQvo4FryfZQFtUU9zGqT1cZjO4u4qj2QTIYNSiLqaUyBkf4SQvsWSAx1Iw0flBCFYBPwvtEsjOvxSx2JHSTqLHISUWEopOUvIHstC2/KAgRGiNRe5hZZzFXZTNBg7DdE3t/ZajjPMcRwkpMkx7ipWNvcGQloalz+EpmKoRXu0DHFoWhR/pG9que6v5GyUpe+p4y80DACnv91ynDIwJ6YySLnFJBWBWdprIcu1OWJNSIV6vcmygCy7LMfRt2R3h8w5Vr3ekaKGDe4thBxvIaQC2lstxznOomkm0vZYyDL5oCERfFS8CSkdP6MAFgIJwS/kbIqoaZtD5pRbtAh/8Xq7Q1t35qKGDHMsOGpI2EL3h92/OSQp1N91fwfG+Wn7Pwgx/FT96zA+EnKQjIW9mfwBM96F/GjOiRLVvATjVRAVhfkGflIwz0HISPhsaP64djXFcq3lEUxivDWEQlyOhPi3QvjLNWOpjXZZPz1YbzlUVQTTdkJEbQsspEfxZbHWkEB+MKAm5DpOUe01lsPgc7imuZUpBAgm0U86bslJDXHI6KDjN5lshIyB0LjBMYf9R0sK11ICYe/63kjImQanG0VD1kSYsy7Fa0Ht2uAJOTLq0aZNf+fvjQh+pj4NbdWysTcSohPGty2ZcTWUPFaGmBydOK5N8VqqIV+p742E1KnXNZZ5+PWylRG0bVUnCGFzdSiTC5Etv/3OP47P31ribH5RREI4YXurE+YvTKJGezlNCMvzEeYMBe1ocxDC4e67nbAaKzK9CHH7/yELxK4z7guZU+owaS65Xswcf0/x571ZQ6II/yz5i1L6CCv4zVFa8pM0zpH8PyM9Ij3+7yq8xNtkeUK8eEI8IV48IV48IZ4QL54QT4gXT4gnxIsnxBPiJUvk/wIMAHFtlNXbIKyhAAAAAElFTkSuQmCC";
    }
}
