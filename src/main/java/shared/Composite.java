package shared;

import aead.AesEaxParams;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import aead.OutputVariant;
import android.content.Context;
import androidx.lifecycle.M_2;
import core.BaseKey;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import org.json.JSONObject;
import reports.Payload;
import wrappers.TaggedValue;

/**
 * One class with three roles: a builder of AES-EAX, AES-GCM and AES-GCM-SIV keys, the encoder of
 * reports, and the storage cipher of the secure-storage plugin.
 */
public class Composite {
  public final int kind;

  // Key builder role.
  public TaggedValue keyBytes;
  public Integer idRequirement;
  public Object parameters;

  // Storage cipher role.
  public final Context context;
  public final M_2 keyCipher;

  /** The boolean is discarded, as ComponentFactory(int, Object) discards its second argument. */
  public Composite(int kind, boolean unused) {
    this.kind = kind;
    this.context = null;
    this.keyCipher = null;
  }

  /** A storage cipher that keeps its context and key cipher. */
  public Composite(Context context, M_2 keyCipher) {
    this.kind = 0;
    this.context = context;
    this.keyCipher = keyCipher;
  }

  public BaseKey buildAesEaxKey() throws GeneralSecurityException {
    return buildKey(((AesEaxParams) parameters).variant);
  }

  public BaseKey buildAesGcmKey() throws GeneralSecurityException {
    return buildKey(((AesGcmParams) parameters).variant);
  }

  public BaseKey buildAesGcmSivKey() throws GeneralSecurityException {
    return buildKey(((AesGcmSivParams) parameters).variant);
  }

  private BaseKey buildKey(OutputVariant variant) throws GeneralSecurityException {
    return new BaseKey(
        parameters, variant != OutputVariant.NO_PREFIX, keyBytes, null, idRequirement);
  }

  /** Writes the payload's values to the stream as one UTF-8 JSON object, in the order put. */
  public void encode(Payload payload, OutputStream stream) throws IOException {
    stream.write(new JSONObject(payload.values).toString().getBytes(StandardCharsets.UTF_8));
  }
}
