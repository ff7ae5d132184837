package app.listener;

/**
 * Shared stateless instance; the interface defines no methods shown here.
 */
public final class DefaultListener implements i.d.a.a.d0.d.b {
        public static final   DefaultListener instance = new DefaultListener();
    }
