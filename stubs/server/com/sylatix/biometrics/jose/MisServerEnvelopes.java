/*
 * Stand-in (test side): the MIS server's half of the envelopes, for the MIS stand-in in
 * com.ixlefen.standin.MisRoutes. It replaces the identity server's own envelope code, which cannot
 * be had, with the project's MIS handlers run from the other end: it sits in their package
 * because they are package-private. ECDH (secureDevice): the tenant's private key with the
 * client's ephemeral key gives the same KEK as the client's, and the reply is wrapped under that
 * KEK with a fresh IV, as EnvelopeHelper.decryptWithECDH expects. PBES2 (relayed operations): the
 * password is rebuilt from what the server holds, and EnvelopeHelper opens and seals.
 */
package com.sylatix.biometrics.jose;

import com.sylatix.jose.jwe.JWEContext;
import com.sylatix.jose.jwe.JWEInput;
import com.sylatix.jose.jwe.JWEProducer;
import com.sylatix.jose.jwe.JWEProducerImpl;
import com.sylatix.jose.jwe.JWEUtils;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.serializer.JWESerializerDeserializer;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

public final class MisServerEnvelopes {

    private MisServerEnvelopes() {
    }

    /** An opened secureDevice request: its payload and headers, and the key agreed for the reply. */
    public static final class EcdhSession {
        public final String payload;
        public final JsonObject headers;
        private final MISJCABasedECDHCEKCryptoHandler handler;

        EcdhSession(String payload, JsonObject headers, MISJCABasedECDHCEKCryptoHandler handler) {
            this.payload = payload;
            this.headers = headers;
            this.handler = handler;
        }
    }

    /** Protected and unprotected headers of a JWE in JSON serialisation, merged (protected wins). */
    public static JsonObject headers(String jweJson) {
        JWEEnvelope envelope = JWESerializerDeserializer.fromJSON(jweJson);
        JsonObject out = new JsonObject();
        if (envelope.getUnprotected() != null) {
            for (Object e : envelope.getUnprotected().entrySet()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
                if (entry.getValue() instanceof String) {
                    out.addProperty(String.valueOf(entry.getKey()), (String) entry.getValue());
                }
            }
        }
        JsonObject prot = JsonParser.parseString(JWEUtils.getProtectedHeaderBase64Decoded(envelope.getProtectedHeader())).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : prot.entrySet()) {
            out.add(entry.getKey(), entry.getValue());
        }
        return out;
    }

    /**
     * Opens a secureDevice request sent to the tenant key. The client's ephemeral key is read from
     * the "publicCert" header (base64url X.509) or else from "epk".
     */
    public static EcdhSession openEcdh(String jweJson, ECPrivateKey tenantKey) throws Exception {
        JWEContext.clear();
        JsonObject headers = headers(jweJson);
        ECPublicKey clientKey = null;
        if (headers.has("publicCert") && headers.get("publicCert").isJsonPrimitive()) {
            clientKey = JOSEUtils.generatePublicKey(headers.get("publicCert").getAsString());
        }
        if (clientKey == null && headers.has("epk")) {
            JsonObject epk = JsonParser.parseString(headers.get("epk").getAsString()).getAsJsonObject();
            clientKey = ecKey(Base64EncodeDecoder.decodeBase64(epk.get("x").getAsString()),
                    Base64EncodeDecoder.decodeBase64(epk.get("y").getAsString()));
        }
        if (clientKey == null) {
            throw new IllegalArgumentException("no client key in the envelope");
        }
        MISJCABasedECDHCEKCryptoHandler handler = new MISJCABasedECDHCEKCryptoHandler();
        handler.setPrivateKey(tenantKey);
        handler.setHandshakePublicKey(clientKey);
        handler.setIv(Base64EncodeDecoder.decodeBase64(headers.get("iv").getAsString()));
        JWEProducer producer = new JWEProducerImpl(handler, new MISJCABasedAESHMacContentCryptoHandler());
        byte[] payload = producer.extractContent(JWESerializerDeserializer.fromJSON(jweJson));
        return new EcdhSession(new String(payload, StandardCharsets.UTF_8), headers, handler);
    }

    /** The reply to an opened secureDevice request, under the same agreed key and a fresh IV. */
    public static String sealEcdh(EcdhSession session, String payload) {
        JWEContext.clear();
        byte[] iv = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
        session.handler.setIv(iv);
        JWEProducer producer = new JWEProducerImpl(session.handler, new MISJCABasedAESHMacContentCryptoHandler());
        JWEInput input = new JWEInput();
        input.setAlg(JOSEUtils.ECDH_KEY_ENC_ALG);
        input.setEnc(JOSEUtils.CONTENT_ENC_ALG);
        input.setData(payload.getBytes(StandardCharsets.UTF_8));
        input.setAad(JOSEUtils.generateAAD());
        JWEEnvelope envelope = producer.createJWEEnvelope(input);
        Map<String, String> unprotected = new HashMap<>();
        unprotected.put(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME, Base64EncodeDecoder.encodeBase64URLSafeString(iv));
        envelope.setUnprotected(unprotected);
        return JWESerializerDeserializer.toJSON(envelope);
    }

    /** Opens a relayed request; null when the password does not fit. */
    public static String openPbes(String jweJson, String password) {
        JWEContext.clear();
        try {
            return EnvelopeHelper.decryptWithPBES(jweJson, password);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Seals a relayed response as the client opens it (EnvelopeHelper.decryptWithPBES). */
    public static String sealPbes(String nickname, String payload, String operation, String password) {
        JWEContext.clear();
        return EnvelopeHelper.encryptWithPBES(nickname, payload, operation, password);
    }

    private static ECPublicKey ecKey(byte[] x, byte[] y) throws Exception {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec(JOSEUtils.KEY_PAIR_SPEC));
        ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
        ECPoint point = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, spec));
    }
}
