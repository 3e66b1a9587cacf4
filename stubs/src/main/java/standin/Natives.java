package standin;

import com.bravivex.portfolioprecision2.LibraryLoader;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import sun.reflect.ReflectionFactory;

/**
 * Stands in for the native libraries: the Java implementation layer that stubs/native/bridge.c
 * binds every native method of the package to. It lists the natives, dispatches each call to
 * the Impl class of its declaring class, and keeps the peers that the wrappers' handles name.
 */
public final class Natives {
    private static final String PACKAGE = LibraryLoader.class.getPackageName();

    /** Live peers by handle. */
    private static final Map<Long, Object> peers_ = new HashMap<>();
    /** The handle of each live peer. */
    private static final Map<Object, Long> handles_ = new IdentityHashMap<>();
    /**
     * The class of the wrapper whose init created each live peer (MaxHoldingsConstraint, not
     * SimpleConstraint, which declares the init), for wrap and its numUnreleased_ counter.
     */
    private static final Map<Object, Class<?>> kinds_ = new IdentityHashMap<>();
    private static long lastHandle_ = 0;

    private Natives() {
    }

    /**
     * Every native method of the package's classes, but LibraryLoader's own, which the loader
     * library holds. The classes are read from where LibraryLoader was loaded: a folder or a jar.
     *
     * @return the natives for bridge.c to bind
     * @throws Exception when the package's classes cannot be read
     */
    static Method[] natives() throws Exception {
        Path root = Paths.get(LibraryLoader.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI());
        String folder = PACKAGE.replace('.', '/') + "/";
        List<String> files = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> list = Files.list(root.resolve(folder))) {
                list.forEach(p -> files.add(p.getFileName().toString()));
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                jar.stream().map(ZipEntry::getName)
                        .filter(n -> n.startsWith(folder) && n.indexOf('/', folder.length()) < 0)
                        .forEach(n -> files.add(n.substring(folder.length())));
            }
        }
        List<Method> natives = new ArrayList<>();
        for (String file : files) {
            if (!file.endsWith(".class") || file.equals("LibraryLoader.class"))
                continue;
            Class<?> c = Class.forName(PACKAGE + "." + file.substring(0, file.length() - 6), false,
                    LibraryLoader.class.getClassLoader());
            for (Method m : c.getDeclaredMethods())
                if (Modifier.isNative(m.getModifiers()))
                    natives.add(m);
        }
        return natives.toArray(new Method[0]);
    }

    /**
     * @param m a native method
     * @return its JNI descriptor, such as "(ID)Z"
     */
    static String descriptor(Method m) {
        return MethodType.methodType(m.getReturnType(), m.getParameterTypes())
                .toMethodDescriptorString();
    }

    /**
     * Carries out one native call: a static native goes to the static method of the Impl class;
     * an init creates a peer; release, and an iterator's finalize, drop the peer; any other
     * instance native goes to the peer that the wrapper's handle names (a new, empty one for
     * handle 0), or, for a class with no handle, to a static Impl method that takes the wrapper
     * first.
     *
     * @param m the native method called
     * @param self the wrapper, or the class for a static native
     * @param args the arguments, boxed
     * @return the result, boxed, or null for void
     * @throws Throwable whatever the Impl method throws, unwrapped
     */
    static Object call(Method m, Object self, Object[] args) throws Throwable {
        try {
            Class<?> declaring = m.getDeclaringClass();
            String name = m.getName();
            Class<?>[] types = m.getParameterTypes();
            if (Modifier.isStatic(m.getModifiers()))
                return impl(declaring).getMethod(name, types).invoke(null, args);
            Field handle = handleField(self.getClass());
            if (handle == null) {
                Class<?>[] withSelf = new Class<?>[types.length + 1];
                Object[] argsWithSelf = new Object[args.length + 1];
                withSelf[0] = declaring;
                argsWithSelf[0] = self;
                System.arraycopy(types, 0, withSelf, 1, types.length);
                System.arraycopy(args, 0, argsWithSelf, 1, args.length);
                return impl(declaring).getMethod(name, withSelf).invoke(null, argsWithSelf);
            }
            if (name.startsWith("init")) {
                create(declaring, self, handle, m, args);
                return null;
            }
            Object peer = peerOf(self);
            if (name.equals("release") || name.equals("finalize")) {
                release(peer);
                return null;
            }
            return peer.getClass().getMethod(name, types).invoke(peer, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Releases a peer: drops it, counts it off its wrapper class, and lets its own release
     * method free what it owns. A peer already released is left alone.
     *
     * @param peer the peer
     * @throws Throwable whatever the peer's release throws
     */
    static void release(Object peer) throws Throwable {
        if (drop(peer)) {
            try {
                peer.getClass().getMethod("release").invoke(peer);
            } catch (NoSuchMethodException e) {
                // The peer owns nothing that needs freeing.
            }
        }
    }

    /**
     * New wrappers for the peers that are still live and of the type asked for, in their order.
     *
     * @param type the wrapper class
     * @param peers the peers
     * @return one wrapper a live peer of that type
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static <T> T[] wrapAll(Class<T> type, Collection<?> peers) throws ReflectiveOperationException {
        List<T> wrappers = new ArrayList<>();
        for (Object peer : peers) {
            T wrapper = wrap(type, peer);
            if (wrapper != null)
                wrappers.add(wrapper);
        }
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(type, wrappers.size());
        return wrappers.toArray(array);
    }

    /**
     * A new wrapper for a live peer, of the class of the wrapper whose init created the peer when
     * that class is the type asked for or a subclass of it. It is built with the constructor that the class
     * keeps for native use: AssetGroup(int) for the groups, else the one with no arguments. A
     * class with neither (ExpectedReturnObjective, MaxHoldingsConstraint), or whose no-argument
     * constructor runs its native init(), gets no constructor run at all.
     *
     * @param type the wrapper class
     * @param peer the peer, or null
     * @return the wrapper, or null when the peer is null, released or not of that type
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static <T> T wrap(Class<T> type, Object peer) throws ReflectiveOperationException {
        Long h;
        Class<?> kind;
        synchronized (Natives.class) {
            h = handles_.get(peer);
            kind = kinds_.get(peer);
        }
        if (h == null || !type.isAssignableFrom(kind))
            return null;
        Object wrapper;
        try {
            Constructor<?> reserved = kind.getDeclaredConstructor(int.class);
            reserved.setAccessible(true);
            wrapper = reserved.newInstance(0);
        } catch (NoSuchMethodException e) {
            Constructor<?> plain = plainConstructor(kind);
            if (plain == null || Modifier.isPublic(plain.getModifiers()) && runsInit(kind))
                plain = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(
                        kind, Object.class.getConstructor());
            plain.setAccessible(true);
            wrapper = plain.newInstance();
        }
        handleField(kind).setLong(wrapper, h);
        return type.cast(wrapper);
    }

    /**
     * Registers a peer that a native made, for a wrapper class, and wraps it: the copies that
     * getters hand back, the iterators, the lots that an asset adds.
     *
     * @param kind the wrapper class, whose numUnreleased_ counts the peer
     * @param peer the new peer
     * @return its wrapper
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static <T> T own(Class<T> kind, Object peer) throws ReflectiveOperationException {
        register(kind, peer);
        return wrap(kind, peer);
    }

    /**
     * The peer behind a wrapper that a native was given as an argument.
     *
     * @param wrapper the wrapper, or null
     * @return its peer; a new, empty one when its handle is 0; null for null
     * @throws IllegalStateException when the peer was released
     * @throws ReflectiveOperationException when the empty peer cannot be built
     */
    @SuppressWarnings("unchecked")
    static <T> T peerOf(Object wrapper) throws ReflectiveOperationException {
        if (wrapper == null)
            return null;
        long h = handleField(wrapper.getClass()).getLong(wrapper);
        return h == 0 ? (T) impl(wrapper.getClass()).getConstructor().newInstance() : peer(h);
    }

    /** The class's own constructor with no arguments, or null when it has none. */
    private static Constructor<?> plainConstructor(Class<?> c) {
        try {
            return c.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Whether the class, or a superclass, declares a native init() with no arguments. */
    private static boolean runsInit(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return Modifier.isNative(c.getDeclaredMethod("init").getModifiers());
            } catch (NoSuchMethodException e) {
                // Look further up.
            }
        }
        return false;
    }

    /**
     * The peer that a handle names: a wrapper's, or one that a native takes as a handle
     * (AssetSymbol.getImpl()).
     *
     * @param h the handle
     * @return its peer
     * @throws IllegalStateException when the peer was released
     */
    @SuppressWarnings("unchecked")
    static <T> T peer(long h) {
        synchronized (Natives.class) {
            Object peer = peers_.get(h);
            if (peer == null)
                throw new IllegalStateException("the object with handle " + h + " was released");
            return (T) peer;
        }
    }

    /**
     * Creates the peer of an init's declaring class, registers it under a new handle for the
     * wrapper's own class, writes
     * that handle into the wrapper and calls the peer's init with the same arguments. When that
     * init fails, the peer is dropped and the wrapper's handle goes back to 0.
     */
    private static void create(Class<?> kind, Object wrapper, Field handle, Method m, Object[] args)
            throws Throwable {
        Object peer = impl(kind).getConstructor().newInstance();
        handle.setLong(wrapper, register(wrapper.getClass(), peer));
        try {
            peer.getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(peer, args);
        } catch (InvocationTargetException e) {
            drop(peer);
            handle.setLong(wrapper, 0);
            throw e;
        }
    }

    /** Registers a new peer under a new handle, counted for its wrapper class; returns the handle. */
    private static synchronized long register(Class<?> kind, Object peer) throws IllegalAccessException {
        long h = ++lastHandle_;
        peers_.put(h, peer);
        handles_.put(peer, h);
        kinds_.put(peer, kind);
        count(kind, 1);
        return h;
    }

    /** Drops a live peer; returns false when it was no longer live. */
    private static synchronized boolean drop(Object peer) throws IllegalAccessException {
        Long h = handles_.remove(peer);
        if (h == null)
            return false;
        peers_.remove(h);
        count(kinds_.remove(peer), -1);
        return true;
    }

    /** Adds to the numUnreleased_ counter of the class or of the nearest superclass that has one. */
    private static void count(Class<?> kind, int change) throws IllegalAccessException {
        for (Class<?> c = kind; c != null; c = c.getSuperclass()) {
            try {
                Field counter = c.getDeclaredField("numUnreleased_");
                counter.setAccessible(true);
                counter.setInt(null, counter.getInt(null) + change);
                return;
            } catch (NoSuchFieldException e) {
                // Look further up.
            }
        }
    }

    /** The handle_ field of the class or of its nearest superclass, or null when none has one. */
    private static Field handleField(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("handle_");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // Look further up.
            }
        }
        return null;
    }

    /**
     * The Impl class of a project class: X gives standin.XImpl, a nested X$Y gives XYImpl, and
     * every X$Iterator gives the one IteratorImpl.
     */
    private static Class<?> impl(Class<?> c) throws ClassNotFoundException {
        if (c.getName().endsWith("$Iterator"))
            return IteratorImpl.class;
        String simple = c.getName().substring(PACKAGE.length() + 1).replace("$", "");
        return Class.forName(Natives.class.getPackageName() + "." + simple + "Impl");
    }
}
