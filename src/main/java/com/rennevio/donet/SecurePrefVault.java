package com.rennevio.donet;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import unnamed.ArrayUtils;
import unnamed.Strings;
import unnamed.Text;

public final class SecurePrefVault {
   public static final SecurePrefVault INSTANCE = new SecurePrefVault();
   private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
   private static final String KEY_ALIAS = "donet_session_vault_v1";
   private static final String TRANSFORMATION = "AES/GCM/NoPadding";
   private static final String PREFIX_V1 = "v1:";
   private static final int GCM_TAG_BITS = 128;
   private static final int GCM_IV_BYTES = 12;

   private SecurePrefVault() {
   }

   public final String protect(String plainText) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Empty input returns "" without touching the keystore. Unprotect returns null for blank
      // text, so this does not round-trip to "".
      if (plainText.length() == 0) {
         return "";
      } else {
         SecretKey secretKey = this.getOrCreateSecretKey();
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         // No IV is supplied; the key requires randomized encryption, so the cipher generates one,
         // read back below.
         cipher.init(Cipher.ENCRYPT_MODE, secretKey);
         byte[] iv = cipher.getIV();
         byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
         byte[] encrypted = cipher.doFinal(plainBytes);
         // Payload layout: IV followed by ciphertext with GCM tag
         byte[] payload = new byte[iv.length + encrypted.length];
         System.arraycopy(iv, 0, payload, 0, iv.length);
         System.arraycopy(encrypted, 0, payload, iv.length, encrypted.length);
         // NO_WRAP, so the result has no line breaks; unprotect decodes with the same flag.
         String encoded = Base64.encodeToString(payload, Base64.NO_WRAP);
         return Strings.concat(PREFIX_V1, encoded);
      }
   }

   public final String unprotect(String cipherText) {
      if (cipherText != null && !Text.isBlank(cipherText) && cipherText.startsWith(PREFIX_V1)) {
         try {
            byte[] payload = Base64.decode(cipherText.substring(PREFIX_V1.length()), Base64.NO_WRAP);
            // A payload of 12 bytes or fewer has nothing after the IV.
            if (payload.length <= GCM_IV_BYTES) {
               return null;
            } else {
               byte[] iv = ArrayUtils.copyOfRange(payload, 0, GCM_IV_BYTES);
               byte[] encrypted = ArrayUtils.copyOfRange(payload, GCM_IV_BYTES, payload.length);
               KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
               keyStore.load(null);

               // The key is only looked up here, never created; a missing key returns null.
               Key key = keyStore.getKey(KEY_ALIAS, null);
               SecretKey secretKey = key instanceof SecretKey ? (SecretKey)key : null;

               if (secretKey == null) {
                  return null;
               } else {
                  Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                  cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(GCM_TAG_BITS, iv));
                  byte[] plainBytes = cipher.doFinal(encrypted);
                  return new String(plainBytes, StandardCharsets.UTF_8);
               }
            }
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   private final SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
      KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
      keyStore.load(null);
      Key existingKey = keyStore.getKey(KEY_ALIAS, null);
      SecretKey secretKey = existingKey instanceof SecretKey ? (SecretKey)existingKey : null;

      if (secretKey != null) {
         return secretKey;
      } else {
         KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
         // AES-256 in GCM without padding matches TRANSFORMATION.
         KeyGenParameterSpec spec = (new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
                 .setBlockModes(KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                 .setKeySize(256).setRandomizedEncryptionRequired(true).build();
         keyGenerator.init(spec);
         return keyGenerator.generateKey();
      }
   }
}
