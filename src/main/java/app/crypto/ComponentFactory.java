/*
 * Dispatches on an integer kind so one class can serve many unrelated callbacks: building
 * components from a lookup, mapping values, supplying camera surfaces, reading a registration id
 * from a finished task, creating an AES-CMAC primitive, and turning serialized Tink AEAD and
 * AES-SIV keys into key objects. Each interface method switches on kind, which is fixed at
 * construction, and either answers at once or hands off to a private static helper. One instance
 * answers every method, each by its own switch, so an instance is only meaningful through the
 * interface whose cases its kind matches. All key parsers follow one order: check the type URL,
 * decode the protobuf, require version 0, validate sizes, map the output prefix to a variant, then
 * fill a builder with wrapped key bytes and the id requirement.
 */
package app.crypto;

import aead.AesCtrHmacConverters;
import aead.AesCtrHmacParams;
import aead.AesEaxParams;
import aead.AesEaxVariants;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import aead.AesGcmSivVariants;
import aead.AesGcmVariants;
import aead.ChaChaKeys;
import aead.ChaChaVariants;
import aead.OutputVariant;
import aead.XChaChaKeys;
import aead.XChaChaVariants;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import androidx.lifecycle.M_2;

import bytes.ByteArrays;

import callbacks.SurfaceCallback;

import camera.SurfaceRequest;
import camera.SurfaceSupplier;

import checks.Checks;

import com.google.crypto.tink.proto.AesCtrHmacAeadKey;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.it_nomads.fluttersecurestorage.ciphers.f_2;
import com.it_nomads.fluttersecurestorage.ciphers.g_2;

import components.ComponentCreator;
import components.ComponentKey;

import container.ComponentLookup;

import core.BaseKey;

import executors.ExecutorHolder;

import functions.Mapper;

import io.flutter.view.j_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import keys.KeyBuilder;

import mac.AesCmac;

import params.AesCtrHmacParamsBuilder;

import platform.Contribution;
import platform.ContributionAggregator;
import platform.ContributionRegistry;

import primitives.PrimitiveFactory;

import reports.Payload;

import serialization.KeyDataParser;
import serialization.SerializationFunction;
import serialization.SerializedKeyData;

import shared.Composite;

import siv.AesSivParams;
import siv.AesSivVariant;
import siv.AesSivVariants;

import support.AesCtrHmacKeyBuilder;
import support.Encoders;

import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskExecutionException;
import tasks.TaskState;

import values.VoidResult;

import wrappers.TaggedValue;

/** Shared implementation of several callback interfaces; {@link #kind} selects the behaviour. */
public final class ComponentFactory
    implements ComponentCreator,
        Mapper,
        SurfaceSupplier,
        TaskContinuation,
        PrimitiveFactory,
        com.it_nomads.fluttersecurestorage.ciphers.b_2,
        f_2,
        KeyDataParser,
        j_2,
        SerializationFunction {
  /**
   * Read by every interface method; any value a switch does not list falls to that switch's
   * default branch, so for example every kind other than 18 to 23 parses an AES-SIV key in
   * parseKey.
   */
  public final int kind;

  public ComponentFactory(int kind) {
    this.kind = kind;
  }

  /**
   * Accepts a second argument and discards it; behaviour depends on kind alone.
   */
  public ComponentFactory(int kind, Object unused) {
    this.kind = kind;
  }

  @Override
  public final Object buildComponent(ComponentLookup componentDescriptor) {
    switch (kind) {
      case 0:
        return TransportRegistrar.c(componentDescriptor);
      case 1:
        return TransportRegistrar.b(componentDescriptor);
      case 2:
        return TransportRegistrar.a(componentDescriptor);
      case 5:
        return FirebaseInstallationsRegistrar.a(componentDescriptor);
      default:
        {
          // The set gathered from the lookup is passed on to the aggregator exactly as getAll
          // returned it.
          Set set = componentDescriptor.getAll(ComponentKey.of(Contribution.class));
          // Lazily created process-wide registry (double-checked locking).
          ContributionRegistry registry = ContributionRegistry.instance;
          if (registry == null) {
            synchronized (ContributionRegistry.class) {
              // Re-read under the lock so that two threads which both saw null create just one
              // registry between them.
              registry = ContributionRegistry.instance;
              if (registry == null) {
                registry = new ContributionRegistry();
                // The entry set is attached before the registry is stored in the static field, so
                // a thread that reads the field under the lock never finds a registry whose
                // entries are null.
                registry.entries = new HashSet<>();
                ContributionRegistry.instance = registry;
              }
            }
          }
          return new ContributionAggregator(set, registry);
        }
    }
  }

  @Override
  public final Object apply(Object object) {
    switch (kind) {
      case 3:
        return object;
      case 9:
        return ComponentFactory.encodeToBytes((Payload) object);
      default:
        return VoidResult.INSTANCE;
    }
  }

  @Override
  public final BaseKey parseKey(SerializedKeyData keyData) throws GeneralSecurityException {
    switch (kind) {
      case 18:
        return ComponentFactory.parseAesCtrHmacAeadKey(keyData);
      case 19:
        return ComponentFactory.parseAesEaxKey(keyData);
      case 20:
        return ComponentFactory.parseAesGcmKey(keyData);
      case 21:
        return ComponentFactory.parseAesGcmSivKey(keyData);
      case 22:
        return ComponentFactory.parseChaCha20Poly1305Key(keyData);
      case 23:
        return ComponentFactory.parseXChaCha20Poly1305Key(keyData);
      default:
        return ComponentFactory.parseAesSivKey(keyData);
    }
  }

  @Override
  public M_2 g(Context context) {
    switch (kind) {
      case 14:
        return new M_2(context, 6);
      default:
        return new com.it_nomads.fluttersecurestorage.ciphers.c_2(context, 6);
    }
  }

  @Override
  public final Object newCmacPrimitive(BaseKey key) throws GeneralSecurityException {
    AesCmac primitive = new AesCmac(key);
    if (!AesCmac.FIPS_COMPATIBILITY.isCompatible()) {
      throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
    }
    return primitive;
  }

  @Override
  public void attachSurface(SurfaceRequest request) {
    final SurfaceTexture theTexture = new SurfaceTexture(0);
    // Sizing happens before the Surface is wrapped around the texture, so buffers produced into it
    // default to the requested width and height.
    theTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
    theTexture.detachFromGLContext();
    Surface surface = new Surface(theTexture);
    request.provideSurface(surface, ExecutorHolder.get(), new SurfaceCallback(0, surface, theTexture));
  }

  /**
   * Reads a finished task's outcome under its lock, turning cancellation and failure into
   * exceptions, then picks a string from the result Bundle in the order registration_id,
   * unregistered, error. Example: a bundle with only error=RST throws IOException
   * INSTANCE_ID_RESET; error=FOO throws IOException FOO; a null result, or a bundle with none of
   * the three, ends in SERVICE_NOT_AVAILABLE.
   */
  private static Object readRegistrationId(PendingTask task) throws Throwable {
    TaskState theTask = (TaskState) task;
    Bundle bundle;
    synchronized (theTask.lock) {
      // Meant for tasks that have already finished; an incomplete task fails this state check
      // instead of waiting.
      Checks.checkState("Task is not yet complete", theTask.complete);
      if (theTask.canceled) {
        throw new CancellationException("Task is already canceled.");
      }
      // A stored IOException is rethrown with its own type and message; any other stored exception
      // is wrapped in TaskExecutionException.
      if (IOException.class.isInstance(theTask.exception)) {
        throw IOException.class.cast(theTask.exception);
      }
      if (theTask.exception != null) {
        throw new TaskExecutionException(theTask.exception);
      }
      // Only the result reference is taken while the lock is held; the bundle is read after the
      // lock is released.
      bundle = (Bundle) theTask.result;
    }
    if (bundle == null) {
      throw new IOException("SERVICE_NOT_AVAILABLE");
    } else {
      String registrationId = bundle.getString("registration_id");
      if (registrationId != null) {
        return registrationId;
      }
      // An unregistered value is returned the same way as a registration id, so the return value
      // alone does not show which key supplied it.
      String unregistered = bundle.getString("unregistered");
      if (unregistered != null) {
        return unregistered;
      }
      String error = bundle.getString("error");
      if ("RST".equals(error)) {
        throw new IOException("INSTANCE_ID_RESET");
      }
      if (error != null) {
        throw new IOException(error);
      }
      // After logging, control falls through to the final SERVICE_NOT_AVAILABLE throw.
      Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
    }
    throw new IOException("SERVICE_NOT_AVAILABLE");
  }

  @Override
  public Object awaitRegistrationId(PendingTask result) throws Throwable {
    switch (kind) {
      case 6:
        return 403;
      case 7:
        return -1;
      default:
        return ComponentFactory.readRegistrationId(result);
    }
  }

  @Override
  public Composite a(Context context, M_2 keyCipher) throws Exception {
    switch (kind) {
      case 16:
        return new Composite(context, keyCipher);
      default:
        return new g_2(context, keyCipher);
    }
  }

  /**
   * Validates both sub-keys of the combined AES-CTR and HMAC key, then builds parameters and key
   * in two builder stages. Example: a 32-byte AES key, a 32-byte HMAC key and tag size 16 pass
   * every check; a 15-byte HMAC key or tag size 9 is rejected.
   */
  private static BaseKey parseAesCtrHmacAeadKey(SerializedKeyData keyData)
      throws GeneralSecurityException {
    // The type URL is checked before any decoding, so a record of another type never reaches the
    // protobuf parser.
    if (!((String) keyData.typeUrl)
        .equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
    }
    try {
      AesCtrHmacAeadKey aesCtrHmacAeadKey =
          AesCtrHmacAeadKey.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (aesCtrHmacAeadKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }

      // Every builder field starts cleared and is set only after its own check passes; build runs
      // once all of them hold values.
      AesCtrHmacParamsBuilder builder = new AesCtrHmacParamsBuilder();
      builder.aesKeySize = null;
      builder.hmacKeySize = null;
      builder.tagSize = null;
      builder.hashType = null;
      builder.variant = OutputVariant.DEFAULT;
      int keySize = aesCtrHmacAeadKey.getAesCtrKey().getKeyValue().size();
      // Only 16, 24 or 32 byte AES keys pass; a 20-byte key is rejected here.
      if (keySize != 16 && keySize != 24 && keySize != 32) {
        throw new InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                keySize));
      }
      builder.aesKeySize = keySize;
      int hmacKeySize = aesCtrHmacAeadKey.getHmacKey().getKeyValue().size();
      if (hmacKeySize < 16) {
        throw new InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size in bytes %d; HMAC key must be at least 16 bytes", hmacKeySize));
      }
      builder.hmacKeySize = hmacKeySize;
      // The tag size comes from the HMAC key's parameters rather than from any key bytes, and must
      // be at least 10.
      int tagSize = aesCtrHmacAeadKey.getHmacKey().getParams().getTagSize();
      if (tagSize < 10) {
        throw new GeneralSecurityException(
            String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
      }
      builder.tagSize = tagSize;
      builder.hashType =
          AesCtrHmacConverters.toHashType(aesCtrHmacAeadKey.getHmacKey().getParams().getHash());
      // The variant comes from the output prefix of the outer serialized record, not from the
      // decoded payload.
      builder.variant = AesCtrHmacConverters.toVariant((OutputPrefixType) keyData.outputPrefix);
      AesCtrHmacParams params = builder.build();

      AesCtrHmacKeyBuilder keyBuilder = new AesCtrHmacKeyBuilder();
      keyBuilder.aesKeyBytes = null;
      keyBuilder.hmacKeyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = params;
      // Key bytes go through ByteArrays.from and a TaggedValue with tag 8, the same wrapping every
      // parser in this class applies.
      byte[] theKeyBytes = aesCtrHmacAeadKey.getAesCtrKey().getKeyValue().toByteArray();
      TaggedValue keyBytes1 = new TaggedValue(8, ByteArrays.from(theKeyBytes));
      keyBuilder.aesKeyBytes = keyBytes1;
      byte[] theKeyBytes2 = aesCtrHmacAeadKey.getHmacKey().getKeyValue().toByteArray();
      TaggedValue keyBytes2 = new TaggedValue(8, ByteArrays.from(theKeyBytes2));
      keyBuilder.hmacKeyBytes = keyBytes2;
      // The id requirement is taken from the serialized record and combined with the parameters
      // when the key is built.
      keyBuilder.idRequirement = (Integer) keyData.idRequirement;
      return keyBuilder.build();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
    }
  }

  /**
   * EAX takes a 16, 24 or 32 byte key and a 12 or 16 byte IV read from the key's parameters, with
   * the tag size fixed at 16. Example: a 24-byte key with IV size 16 becomes AesEaxParams(24, 16,
   * 16, variant).
   */
  private static BaseKey parseAesEaxKey(SerializedKeyData keyData)
      throws GeneralSecurityException {
    if (!((String) keyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to AesEaxParameters.parseParameters");
    }
    try {
      AesEaxKey aesEaxKey =
          AesEaxKey.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (aesEaxKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      int keySize = aesEaxKey.getKeyValue().size();
      if (keySize != 16 && keySize != 24 && keySize != 32) {
        throw new InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                keySize));
      }
      int ivSize = aesEaxKey.getParams().getIvSize();
      if (ivSize != 12 && ivSize != 16) {
        throw new GeneralSecurityException(
            String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                ivSize));
      }
      OutputVariant variant = AesEaxVariants.fromOutputPrefix((OutputPrefixType) keyData.outputPrefix);
      AesEaxParams params = new AesEaxParams(keySize, ivSize, 16, variant);

      // Composite serves as the key builder here, finished with buildAesEaxKey.
      Composite keyBuilder = new Composite(27, false);
      keyBuilder.keyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = params;
      byte[] theKeyBytes = aesEaxKey.getKeyValue().toByteArray();
      TaggedValue keyBytes = new TaggedValue(8, ByteArrays.from(theKeyBytes));
      keyBuilder.keyBytes = keyBytes;
      keyBuilder.idRequirement = (Integer) keyData.idRequirement;
      return keyBuilder.buildAesEaxKey();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesEaxcKey failed");
    }
  }

  /**
   * Unlike EAX, nothing but the key size is read from the payload: the parameters always use 12
   * and a tag size of 16.
   */
  private static BaseKey parseAesGcmKey(SerializedKeyData keyData)
        throws GeneralSecurityException {
    if (!((String) keyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to AesGcmParameters.parseParameters");
    }
    try {
      AesGcmKey aesGcmKey =
          AesGcmKey.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());
      if (aesGcmKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      int keySize = aesGcmKey.getKeyValue().size();
      if (keySize != 16 && keySize != 24 && keySize != 32) {
        throw new InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                keySize));
      }
      OutputVariant variant = AesGcmVariants.fromOutputPrefix((OutputPrefixType) keyData.outputPrefix);
      AesGcmParams params = new AesGcmParams(keySize, 12, 16, variant);

      Composite keyBuilder = new Composite(28, false);
      keyBuilder.keyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = params;
      byte[] theKeyBytes = aesGcmKey.getKeyValue().toByteArray();
      TaggedValue keyBytes = new TaggedValue(8, ByteArrays.from(theKeyBytes));
      keyBuilder.keyBytes = keyBytes;
      keyBuilder.idRequirement = (Integer) keyData.idRequirement;
      return keyBuilder.buildAesGcmKey();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesGcmKey failed");
    }
  }

  /**
   * AES-GCM-SIV allows only 16 or 32 byte keys, so a 24-byte key that GCM accepts is rejected
   * here; the parameters carry just the key size and variant.
   */
  private static BaseKey parseAesGcmSivKey(SerializedKeyData keyData)
      throws GeneralSecurityException {
    if (!((String) keyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to AesGcmSivParameters.parseParameters");
    }
    try {
      AesGcmSivKey aesGcmSivKey =
          AesGcmSivKey.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (aesGcmSivKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      int keySize = aesGcmSivKey.getKeyValue().size();
      if (keySize != 16 && keySize != 32) {
        throw new InvalidAlgorithmParameterException(
            String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                keySize));
      }
      OutputVariant variant = AesGcmSivVariants.fromOutputPrefix((OutputPrefixType) keyData.outputPrefix);
      AesGcmSivParams params = new AesGcmSivParams(keySize, variant);

      Composite keyBuilder = new Composite(29, false);
      keyBuilder.keyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = params;
      byte[] theKeyBytes = aesGcmSivKey.getKeyValue().toByteArray();
      TaggedValue keyBytes = new TaggedValue(8, ByteArrays.from(theKeyBytes));
      keyBuilder.keyBytes = keyBytes;
      keyBuilder.idRequirement = (Integer) keyData.idRequirement;
      return keyBuilder.buildAesGcmSivKey();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
    }
  }

  /**
   * After the version check no size is validated here; the variant, wrapped key bytes and id
   * requirement go straight to ChaChaKeys.create.
   */
  private static BaseKey parseChaCha20Poly1305Key(SerializedKeyData keyData)
      throws GeneralSecurityException {
    if (!((String) keyData.typeUrl)
        .equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
    }
    try {
      ChaCha20Poly1305Key chaCha20Poly1305Key =
          ChaCha20Poly1305Key.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (chaCha20Poly1305Key.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      OutputVariant variant = ChaChaVariants.fromOutputPrefix((OutputPrefixType) keyData.outputPrefix);
      byte[] theKeyBytes = chaCha20Poly1305Key.getKeyValue().toByteArray();
      return ChaChaKeys.create(
          variant,
          new TaggedValue(8, ByteArrays.from(theKeyBytes)),
          (Integer) keyData.idRequirement);
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
    }
  }

  /**
   * Follows the ChaCha20-Poly1305 parser step for step, handing the same three values to
   * XChaChaKeys.create.
   */
  private static BaseKey parseXChaCha20Poly1305Key(SerializedKeyData keyData)
      throws GeneralSecurityException {
    if (!((String) keyData.typeUrl)
        .equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
    }
    try {
      XChaCha20Poly1305Key xChaCha20Poly1305Key =
          XChaCha20Poly1305Key.parseFrom(
              (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (xChaCha20Poly1305Key.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      OutputVariant variant = XChaChaVariants.fromOutputPrefix((OutputPrefixType) keyData.outputPrefix);
      byte[] theKeyBytes = xChaCha20Poly1305Key.getKeyValue().toByteArray();
      return XChaChaKeys.create(
          variant,
          new TaggedValue(8, ByteArrays.from(theKeyBytes)),
          (Integer) keyData.idRequirement);
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
    }
  }

  /**
   * AES-SIV accepts 32, 48 or 64 byte keys, so a 16-byte key valid for other AES types is
   * rejected; the variant comes from a map instead of a helper.
   */
  private static BaseKey parseAesSivKey(SerializedKeyData keyData)
      throws GeneralSecurityException {
    if (!((String) keyData.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
      throw new IllegalArgumentException(
          "Wrong type URL in call to AesSivParameters.parseParameters");
    }
    try {
      AesSivKey aesSivKey = AesSivKey.parseFrom(
          (ByteString) keyData.value, ExtensionRegistryLite.getEmptyRegistry());

      if (aesSivKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      int keySize = aesSivKey.getKeyValue().size();
      if (keySize != 32 && keySize != 48 && keySize != 64) {
        throw new InvalidAlgorithmParameterException(
            String.format(
                "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are"
                    + " supported",
                keySize));
      }
      OutputPrefixType variantProto = (OutputPrefixType) keyData.outputPrefix;
      Map variantMap = AesSivVariants.BY_OUTPUT_PREFIX;
      // An output prefix absent from the map is reported by its numeric value; a prefix that is
      // present but maps to null is reported separately below.
      if (!variantMap.containsKey(variantProto)) {
        throw new GeneralSecurityException(
            "Unable to parse OutputPrefixType: " + variantProto.getNumber());
      }
      AesSivVariant variant = (AesSivVariant) variantMap.get(variantProto);
      if (variant == null) {
        throw new GeneralSecurityException("Variant is not set");
      }
      AesSivParams params = new AesSivParams(
          keySize, variant);

      // AES-SIV keys are built with KeyBuilder rather than Composite, finished with
      // buildAesSivKey.
      KeyBuilder keyBuilder = new KeyBuilder(
          11, false);
      keyBuilder.keyBytes = null;
      keyBuilder.idRequirement = null;
      keyBuilder.parameters = params;
      byte[] theKeyBytes = aesSivKey.getKeyValue().toByteArray();
      TaggedValue keyBytes = new TaggedValue(8, ByteArrays.from(theKeyBytes));
      keyBuilder.keyBytes = keyBytes;
      keyBuilder.idRequirement = (Integer) keyData.idRequirement;
      return keyBuilder.buildAesSivKey();
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("Parsing AesSivKey failed");
    }
  }

  /**
   * Encodes the payload with the default encoder into an in-memory stream and returns whatever
   * bytes were written.
   */
  private static Object encodeToBytes(Payload payload) {
    Composite encoder = Encoders.DEFAULT;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try {
      encoder.encode(payload, stream);
    } catch (IOException e) {
      // Ignored: whatever was written before the failure is returned.
    }
    // A byte array is returned even after a failure; an encoder that fails before writing anything
    // yields an empty array.
    return stream.toByteArray();
  }
}
