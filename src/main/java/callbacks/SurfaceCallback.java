package callbacks;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.function.Consumer;

/** Called when the camera is done with a surface: releases the surface, then its texture. */
public final class SurfaceCallback implements Consumer<Object> {
  public final int kind;
  private final Surface surface;
  private final SurfaceTexture texture;

  public SurfaceCallback(int kind, Surface surface, SurfaceTexture texture) {
    this.kind = kind;
    this.surface = surface;
    this.texture = texture;
  }

  @Override
  public void accept(Object result) {
    surface.release();
    texture.release();
  }
}
