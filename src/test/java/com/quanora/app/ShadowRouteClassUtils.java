/*
 * Stands in for ARouter's class-scanning utility under Robolectric, finding the names of a
 * package's classes on the test class path. Each class path root that contains the package
 * directory is either a jar, whose entries are filtered by name prefix, or a directory, whose
 * class files are listed. Both kinds of root feed one set of fully qualified class names.
 */
package com.quanora.app;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Under Robolectric the app has no dex files, so ARouter's search for its route tables reads the
 * class path instead; the tables themselves are the app's own.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowRouteClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        // Every root holding the package directory is returned, so classes split across several
        // jars or directories are all gathered.
        Enumeration<URL> roots = ShadowRouteClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // The prefix also admits nested packages: for path a/b, entry
                        // a/b/c/D.class becomes a.b.c.D after the six characters of ".class" are
                        // cut.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // The URL path is percent-decoded so that folders with spaces resolve. listFiles
                // gives null for a missing directory, which is treated as empty. Only direct
                // children are read here, unlike in the jar branch.
                File[] files = new File(URLDecoder.decode(root.getPath(), "UTF-8")).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                    }
                }
            }
        }
        return names;
    }
}
