/*
 * Stand-in for the camera library's surface request; the library and the device aren't here. It
 * keeps what provideSurface hands over, for the camera to call back when done with the surface.
 */
package camera;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequest {
  public final Size resolution;
  public Surface surface;
  public Executor executor;
  public Consumer callback;

  public SurfaceRequest(Size resolution) {
    this.resolution = resolution;
  }

  public void provideSurface(Surface surface, Executor executor, Consumer callback) {
    this.surface = surface;
    this.executor = executor;
    this.callback = callback;
  }
}
