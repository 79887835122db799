// Host stand-in: a device lists the APK's classes through dalvik.system.DexFile; under Robolectric there is no
// dex file, so this shadow lists the classes on the class path instead (ARouter finds its route tables this way).
package com.miritix.ppsq.host;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(DexFile.class)
public class ShadowDexFile {
    /** The packages whose classes are listed: the route tables. */
    private static final String[] PACKAGES = {"com/alibaba/android/arouter/routes/"};

    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * The output path and flags are ignored, and no file is opened or checked.
     */
    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return ReflectionHelpers.callConstructor(DexFile.class, ReflectionHelpers.ClassParameter.from(String.class, sourcePathName));
    }

    /**
     * Unlike the real DexFile, which lists every class in its dex file, this lists only the
     * class-path classes under PACKAGES, whatever file was named.
     */
    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        ClassLoader loader = ShadowDexFile.class.getClassLoader();
        for (String pkg : PACKAGES) {
            for (URL url : Collections.list(loader.getResources(pkg))) {
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.getPath()).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        add(names, pkg + f.getName());
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().startsWith(pkg)) add(names, e.getName());
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(List<String> names, String path) {
        if (path.endsWith(".class")) names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }

    @Implementation
    protected void close() {
    }
}
