/*
 * Encrypts input into a single-recipient envelope and later decrypts a reply envelope.
 * createJWEEnvelope validates the input, generates a content key, has the CEK handler wrap it,
 * builds the protected header from the derivation parameters, the algorithms and the custom
 * headers, and encrypts the data. With caching on, the content key is stored in the thread's
 * JWEContext after creation; extractContent then uses it for non-RSA key algorithms instead of
 * unwrapping, and clears it afterwards. Received headers are recorded in JWEContext during
 * extraction.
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
import com.sylatix.jose.jwe.exception.ContentEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.exception.JWEException;
import com.sylatix.jose.jwe.exception.JWEProducerCreationException;
import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.JsonUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JWEProducerImpl implements JWEProducer {

	private CEKCryptoHandler cekCryptoHandler;
	private ContentCryptoHandler contentCryptoHandler;
	/**
	 * Off by default; when on, the content key passes from createJWEEnvelope to extractContent on
	 * the same thread.
	 */
	private boolean isCacheAware = false;
	private static final String RSA = "RSA";

	public JWEProducerImpl(CEKCryptoHandler cekCryptoHandler) {
		this(cekCryptoHandler, new JCABasedAESHMacContentCryptoHandler());
	}

	public JWEProducerImpl(CEKCryptoHandler cekCryptoHandler, ContentCryptoHandler contentCryptoHandler) {
		// Both handlers are required; a null one fails construction immediately.
		if (cekCryptoHandler == null) {
			throw new JWEProducerCreationException("CEK Crypto handler can not be null.", new NullPointerException());
		}
		if (contentCryptoHandler == null) {
			throw new JWEProducerCreationException("Content Crypto handler can not be null.",
					new NullPointerException());
		}
		this.cekCryptoHandler = cekCryptoHandler;
		this.contentCryptoHandler = contentCryptoHandler;
	}

	@Override
	public JWEEnvelope createJWEEnvelope(JWEInput jweInput) throws JWEException {
		// Must run first: it fills in null data and rejects a missing alg or enc before they are
		// dereferenced below.
		validateData(jweInput);
		// The content algorithm decides the generated key, which the key algorithm then wraps.
		Object cek = contentCryptoHandler.generateCEK(jweInput.getEnc());
		CEKData cekData = cekCryptoHandler.encrypt(cek, jweInput.getAlg());
		// The header starts as the map returned by cekData, so the puts below write into that same
		// map.
		Map<String, String> protectedHeaders = cekData.getKekDerivationParameterMap();
		// Written after the derivation parameters, so alg and enc overwrite any entries of the
		// same name.
		protectedHeaders.put("alg", jweInput.getAlg().getAlgorithm());
		protectedHeaders.put("enc", jweInput.getEnc().getAlgorithm());
		JWEUtils.populateProtectedHeadersFromContext(protectedHeaders);
		// The header is encoded once, and the same string goes both into the envelope and into
		// content encryption, so it must be complete at this point.
		String protectedHeaderBase64 = Base64EncodeDecoder.getBase64URLSafeMap(protectedHeaders);
		ContentCryptoData contentCryptoData = populateContentCryptoData(jweInput.getAad(), cekData,
				protectedHeaderBase64);
		EncryptedData encryptedData = contentCryptoHandler.encrypt(jweInput.getData(), contentCryptoData,
				jweInput.getEnc());

		JWEEnvelope jweEnvelope = new JWEEnvelope();
		jweEnvelope.setProtectedHeader(protectedHeaderBase64);
		// The envelope carries this thread's custom unprotected headers as they stand now.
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
			// Caching the key lets extractContent on this thread skip unwrapping for non-RSA
			// algorithms.
			JWEContext.getIntermediateJWEParameters().setCekData(cekData);
		}
		return jweEnvelope;
	}

	private void validateData(JWEInput jweInput) {
		if (jweInput == null) {
			// A null input fails here with a JWEException rather than later with a bare
			// NullPointerException.
			throw new JWEException("Input can not be null.", new NullPointerException());
		}
		if (jweInput.getData() == null) {
			// Null data is replaced by an empty array, so empty content is encrypted.
			jweInput.setData(new byte[0]);
		}
		if (jweInput.getAlg() == null) {
			throw new KeyEncryptionAlgorithmNotSupportedException("Null or empty value is not supported.",
					new NullPointerException());
		}
		if (jweInput.getEnc() == null) {
			throw new ContentEncryptionAlgorithmNotSupportedException("Null or empty value is not supported.",
					new NullPointerException());
		}
	}

	@Override
	public byte[] extractContent(JWEEnvelope jweEnvelope) throws JWEException {
		String protectedHeaderBase64 = jweEnvelope.getProtectedHeader();
		String protectedHeaderPlainJson = JWEUtils.getProtectedHeaderBase64Decoded(protectedHeaderBase64);
		Map<String, String> protectedHeaders = JsonUtils.fromJson(protectedHeaderPlainJson.getBytes(Charset.forName("UTF-8")));
		// Received headers are recorded so callers on this thread can read them through
		// JWEContext.
		JWEContext.setReceivedProtectedHeaders(protectedHeaders);
		JWEContext.setReceivedUnprotectedHeaders(jweEnvelope.getUnprotected());
		ContentEncryptionAlgorithm jweEnc = ContentEncryptionAlgorithm.getContentEncryptionAlgorithmFor(protectedHeaders.get("enc"));
		KeyEncryptionAlgorithm alg = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(protectedHeaders.get("alg"));
		byte[] iv = jweEnvelope.getIv();
		CEKData cekData;
		// non-RSA algorithms reuse the CEK cached during envelope creation
		if(!isCacheAware() || alg.getAlgorithm().startsWith(RSA)){
			// Unwraps the key from the first recipient; the envelope must hold at least one.
			byte[] encryptedKey = jweEnvelope.getRecipients().get(0).getEncrypted_key();
			Object cek = cekCryptoHandler.decrypt(encryptedKey, protectedHeaders);
			cekData = new CEKData(cek, encryptedKey, null);
		} else {
			// Uses the key cached by createJWEEnvelope; the envelope's encrypted key is not read,
			// and if nothing was cached the value is null.
			cekData = JWEContext.getIntermediateJWEParameters().getCekData();
		}
		// The AAD stays in the envelope's encoded form, matching how it was supplied at
		// encryption.
		String b64JweAad = jweEnvelope.getAad();
		byte[] ciphertext = jweEnvelope.getCiphertext();
		byte[] authTag = jweEnvelope.getTag();
		EncryptedData encryptedData = new EncryptedData(ciphertext, authTag, iv);
		ContentCryptoData contentCryptoData = new ContentCryptoData(b64JweAad, protectedHeaderBase64, cekData);
		byte[] decryptedContent = contentCryptoHandler.decrypt(encryptedData, contentCryptoData, jweEnc);
		if(isCacheAware()){
			// Clears the cached key so it serves only one extraction.
			JWEContext.getIntermediateJWEParameters().setCekData(null);
		}
		return decryptedContent;
	}

	private ContentCryptoData populateContentCryptoData(byte[] aad, CEKData cekData,
			String protectedHeaderBase64) {

		// The raw AAD bytes are base64url-encoded, the form stored in the envelope.
		String jweAad = Base64EncodeDecoder.encodeBase64URLSafeString(aad);
		ContentCryptoData contentCryptoData = new ContentCryptoData(jweAad, protectedHeaderBase64, cekData);
		return contentCryptoData;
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
