// Build helper: copies the classes of each listed AAR (its classes.jar and libs/*.jar, without
// META-INF) into a class folder, since Maven puts no AAR on a class path.
// Arguments: pairs of (file listing AAR paths, target folder).
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class ExtractAars {
    public static void main(String[] args) throws IOException {
        for (int i = 0; i + 1 < args.length; i += 2) {
            String list = Files.readString(Path.of(args[i])).trim();
            Path target = Path.of(args[i + 1]);
            if (list.isEmpty()) continue;
            for (String aar : list.split(File.pathSeparator)) {
                try (ZipInputStream outer = new ZipInputStream(new FileInputStream(aar))) {
                    for (ZipEntry e; (e = outer.getNextEntry()) != null; ) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unpackJar(new ZipInputStream(outer), target);
                        }
                    }
                }
            }
        }
    }

    static void unpackJar(ZipInputStream jar, Path target) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
            Path out = target.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
