/*
 * Decrypts an incoming envelope and then encrypts a reply that reuses the incoming protected
 * headers. extractContent parses the protected header, records the received headers in the
 * thread's JWEContext, recovers the content key through the CEK handler and decrypts with the
 * content handler. createJWEEnvelope reads those recorded headers back, so on one thread it must
 * run after extractContent. With caching on, the recovered key and AAD are stored in the thread's
 * parameters, and for non-RSA key algorithms the reply is encrypted under the same content key;
 * the cached key is cleared once the reply is built.
 */
package com.sylatix.jose.jwe;

import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.ContentCryptoData;
import com.sylatix.jose.jwe.content.ContentCryptoHandler;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.EncryptedData;
import com.sylatix.jose.jwe.content.impl.JCABasedAESHMacContentCryptoHandler;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.envelope.RecipientInfo;
import com.sylatix.jose.jwe.exception.JWEConsumerCreationException;
import com.sylatix.jose.jwe.exception.JWEException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.JsonUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JWEConsumerImpl implements JWEConsumer {

	private CEKCryptoHandler cekCryptoHandler;
	private ContentCryptoHandler contentCryptoHandler;
	/**
	 * Off by default; when on, key material and AAD pass between the two methods through
	 * JWEContext.
	 */
	private boolean isCacheAware = false;
	private static final String RSA = "RSA";

	public JWEConsumerImpl(CEKCryptoHandler cekCryptoHandler) {
		// Uses JCABasedAESHMacContentCryptoHandler as the content handler.
		this(cekCryptoHandler, new JCABasedAESHMacContentCryptoHandler());
	}

	public JWEConsumerImpl(CEKCryptoHandler cekCryptoHandler, ContentCryptoHandler contentCryptoHandler) {
		// Both handlers are required; a null one fails construction at once instead of at first
		// use.
		if (cekCryptoHandler == null) {
			throw new JWEConsumerCreationException("CEK Crypto handler can not be null.", new NullPointerException());
		}
		if (contentCryptoHandler == null) {
			throw new JWEConsumerCreationException("Content Crypto handler can not be null.",
					new NullPointerException());
		}
		this.cekCryptoHandler = cekCryptoHandler;
		this.contentCryptoHandler = contentCryptoHandler;
	}

	@Override
	public byte[] extractContent(JWEEnvelope jweEnvelope) throws JWEException {
		String protectedHeaderBase64 = jweEnvelope.getProtectedHeader();
		String protectedHeaderPlainJson = JWEUtils.getProtectedHeaderBase64Decoded(protectedHeaderBase64);
		// The decoded header JSON is parsed as a flat string map, so enc and alg are read as plain
		// strings.
		Map<String, String> protectedHeaders = JsonUtils.fromJson(protectedHeaderPlainJson.getBytes(Charset.forName("UTF-8")));
		ContentEncryptionAlgorithm jweEnc = ContentEncryptionAlgorithm.getContentEncryptionAlgorithmFor(protectedHeaders.get("enc"));
		// Recording the headers here is what lets createJWEEnvelope on this thread rebuild the
		// reply header.
		JWEContext.setReceivedProtectedHeaders(protectedHeaders);
		JWEContext.setReceivedUnprotectedHeaders(jweEnvelope.getUnprotected());

		// Only the first recipient's encrypted key is read; the envelope must hold at least one
		// recipient.
		byte[] encryptedKey = jweEnvelope.getRecipients().get(0).getEncrypted_key();
		byte[] iv = jweEnvelope.getIv();

		Object cek = cekCryptoHandler.decrypt(encryptedKey, protectedHeaders);
		EncryptedData encryptedData = new EncryptedData(jweEnvelope.getCiphertext(), jweEnvelope.getTag(), iv);
		// Keeps the recovered key with its encrypted form so the same object can be cached for the
		// reply.
		CEKData cekData = new CEKData(cek, encryptedKey, null);
		ContentCryptoData contentCryptoData = new ContentCryptoData(jweEnvelope.getAad(), protectedHeaderBase64,
				cekData);
		byte[] decryptedContent = contentCryptoHandler.decrypt(encryptedData, contentCryptoData, jweEnc);
		// The AAD is cached in its received encoded form, ready to be passed straight back into
		// the reply.
		if(isCacheAware()){
			JWEContext.getIntermediateJWEParameters().setCekData(cekData);
			JWEContext.getIntermediateJWEParameters().setAad(jweEnvelope.getAad());
		}
		return decryptedContent;
	}

	@Override
	public JWEEnvelope createJWEEnvelope(JWEInput jweInput) throws JWEException {
		// TODO check for null input
		if (jweInput.getData() == null) {
			// Null data is encrypted as empty content.
			jweInput.setData(new byte[0]);
		}

		// This is the live map stored by extractContent on this thread, not a copy, so the
		// additions below also change the recorded received headers; without a prior
		// extractContent it is the empty default map and alg and enc are absent.
		Map<String, String> protectedHeaders = JWEContext.getIntermediateJWEParameters().getJweReceivedProtectedHeaders();
		JWEUtils.populateProtectedHeadersFromContext(protectedHeaders);

		KeyEncryptionAlgorithm alg = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(protectedHeaders.get("alg"));
		ContentEncryptionAlgorithm enc = ContentEncryptionAlgorithm.getContentEncryptionAlgorithmFor(protectedHeaders.get("enc"));

		String aad;
		CEKData cekData;
		if(isCacheAware()) {
			// The reply reuses the received AAD; any AAD set on jweInput is ignored on this path.
			aad = JWEContext.getIntermediateJWEParameters().getAad();
			// non-RSA algorithms reuse the CEK cached during extraction
			if(!alg.getAlgorithm().startsWith(RSA)) {
				cekData = JWEContext.getIntermediateJWEParameters().getCekData();
			} else {
				// RSA key algorithms get a freshly generated content key, which is wrapped again.
				Object cek = contentCryptoHandler.generateCEK(enc);
				cekData = cekCryptoHandler.encrypt(cek, alg);
			}
		} else {
			// Raw AAD bytes are base64url-encoded; null AAD stays null.
			aad = jweInput.getAad() != null ? Base64EncodeDecoder.encodeBase64URLSafeString(jweInput.getAad()) : null;
			Object cek = contentCryptoHandler.generateCEK(enc);
			cekData = cekCryptoHandler.encrypt(cek, alg);
		}

		// Derivation parameters must be merged before encoding, because the encoded header is fed
		// into content encryption together with the AAD.
		protectedHeaders.putAll(cekData.getKekDerivationParameterMap());
		String protectedHeaderBase64 = Base64EncodeDecoder.getBase64URLSafeMap(protectedHeaders);
		ContentCryptoData contentCryptoData = new ContentCryptoData(aad, protectedHeaderBase64, cekData);
		EncryptedData encryptedData = contentCryptoHandler.encrypt(jweInput.getData(), contentCryptoData, enc);

		JWEEnvelope jweEnvelope = new JWEEnvelope();
		jweEnvelope.setProtectedHeader(protectedHeaderBase64);
		// Unprotected headers come from this thread's custom headers, not from the received ones.
		jweEnvelope.setUnprotected(JWEContext.getCustomUnprotectedHeaders());
		RecipientInfo recipient = new RecipientInfo();
		recipient.setEncrypted_key(cekData.getCekCipher());
		List<RecipientInfo> recipients = new ArrayList<RecipientInfo>();
		recipients.add(recipient);
		jweEnvelope.setRecipients(recipients);
		jweEnvelope.setCiphertext(encryptedData.getCipherText());
		jweEnvelope.setAad(contentCryptoData.getJweAad());
		jweEnvelope.setIv(encryptedData.getIv());
		jweEnvelope.setTag(encryptedData.getTag());
		if(isCacheAware()) {
			// Drops the cached key after one reply so a later call cannot reuse it; the cached AAD
			// is left in place.
			JWEContext.getIntermediateJWEParameters().setCekData(null);
		}
		return jweEnvelope;
	}

	@Override
	public boolean isCacheAware() {
		return isCacheAware;
	}
	@Override
	public void setCacheAware(boolean isCacheAware) {
		this.isCacheAware = isCacheAware;
	}

}
