package camera;

/** Supplies the surface a camera request asks for. */
public interface SurfaceSupplier {
  void attachSurface(SurfaceRequest request);
}
