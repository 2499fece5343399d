/*
 * Encrypts and decrypts short strings with AES-GCM under a key derived once per instance. The key
 * comes from a configured passphrase hashed with SHA-256. Each output is the random IV followed by
 * the ciphertext and tag, all in Base64, so decrypting needs only that text and the same
 * passphrase.
 */
package com.valvotor.util.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado reversible (AES/GCM) de las passwords que se guardan en la DB, como texto Base64.
 * La clave sale del ajuste crypto.clave (propiedad del sistema) o CRYPTO_CLAVE (entorno),
 * con un valor por omision.
 */
public class c_Encriptar_Maines {

	/**
	 * 12 bytes is the nonce length that GCMParameterSpec is given on both sides. Changing it would
	 * make existing texts unreadable.
	 */
	private static final int K_IV = 12;
	/**
	 * Authentication tag length in bits. The cipher appends the 16-byte tag to the ciphertext.
	 */
	private static final int K_TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Derived in the constructor and never changed, so every call on one instance uses the same
	 * key.
	 */
	private final SecretKeySpec clave;

	public c_Encriptar_Maines() {
		// The system property wins. The environment variable is used only as the default of
		// getProperty.
		String ajuste = System.getProperty("crypto.clave", System.getenv("CRYPTO_CLAVE"));
		// A blank or missing setting falls back to a fixed built-in passphrase.
		if (ajuste == null || ajuste.isBlank()) ajuste = "erp-clave-passwords";
		try {
			// SHA-256 always yields 32 bytes, so any passphrase length becomes an AES-256 key. The
			// same passphrase always gives the same key, so texts decrypt across instances and
			// restarts.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(ajuste.getBytes(StandardCharsets.UTF_8));
			clave = new SecretKeySpec(hash, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** El texto cifrado (un IV nuevo cada vez); null da null. El segundo argumento no cambia el cifrado. */
	public String m_ENCRIPTAR_Master(String arg_plano, boolean arg_noUsado) {
		if (arg_plano == null) return null;
		try {
			byte[] iv = new byte[K_IV];
			// A fresh IV on every call means the same password encrypts to a different text each
			// time, so stored values can't be compared as text.
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, clave, new GCMParameterSpec(K_TAG_BITS, iv));
			byte[] cifrado = cipher.doFinal(arg_plano.getBytes(StandardCharsets.UTF_8));
			// Layout is IV then ciphertext with tag. A 5-byte password gives 12 + 5 + 16 = 33
			// bytes, which is 44 Base64 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(K_IV + cifrado.length).put(iv).put(cifrado).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** El texto plano; lanza una excepcion si el texto no fue cifrado con esta clave. */
	public String m_DES_ENCRIPTAR_Master(String arg_cifrado) throws GeneralSecurityException {
		// Input that is not Base64 throws IllegalArgumentException from the decoder, not
		// GeneralSecurityException.
		byte[] datos = Base64.getDecoder().decode(arg_cifrado);
		// Rejects input too short to hold anything past the IV. Input of 13 to 28 bytes passes
		// this check and then fails the tag check in doFinal.
		if (datos.length <= K_IV) throw new GeneralSecurityException("Texto cifrado incompleto");
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The IV is read back from the first 12 bytes, where encryption put it.
		cipher.init(Cipher.DECRYPT_MODE, clave, new GCMParameterSpec(K_TAG_BITS, datos, 0, K_IV));
		// doFinal checks the tag before returning. A wrong key or an altered text throws
		// AEADBadTagException, which is a GeneralSecurityException.
		return new String(cipher.doFinal(datos, K_IV, datos.length - K_IV), StandardCharsets.UTF_8);
	}
}
