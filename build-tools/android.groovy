// Android glue for a plain Maven build, run by gmavenplus in generate-sources (see pom.xml).
//  1. unpacks every AAR dependency into target/aar/<group>.<artifact>/ and swaps the artifact's file for
//     its classes.jar, marked "on the class path" -> javac, kotlinc, kapt and surefire see AAR classes
//     with their normal scopes (androidx.test:monitor stays test-only);
//  2. runs aapt over src/main/res + every (non-test) AAR's res: R.java for the app package, an R class for
//     each AAR package (from its R.txt, same ids), and target/resources.ap_ for Robolectric's binary resources;
//  3. writes com/android/tools/test_config.properties (how Robolectric finds manifest + resource apk);
//  4. relocates kotlin-android-extensions (built for kotlin-compiler-embeddable) for kotlin-maven-plugin;
//  5. compiles src/main/java less the files that build-tools/excluded.txt leaves out for now (a tree of links
//     in target/app-src), plus the stand-ins in stubs/main; stubs/server joins the tests only.
import java.nio.file.Files
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

File target = new File(project.build.directory)
File basedir = project.basedir
Properties props = project.properties
File manifest = new File(basedir, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = new File(basedir, props['android.res'] ?: 'src/main/res')
File appAssets = new File(basedir, props['android.assets'] ?: 'src/main/assets')
String appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}

// Three aapt2-era idioms in AAR values that aapt v1 rejects: framework attrs redeclared with a format
// (<attr format="float" name="android:alpha"/> in a <declare-styleable>: "already defined"), and the
// <id name="x"/> shorthand ("Found tag id where item is expected"); and forward @id references in layouts.
def fixForAaptV1 = { File res ->
    if (!res.isDirectory()) return
    res.eachDir { d ->
        if (!d.name.startsWith('values')) {
            // aapt v1 resolves ids file by file in order: a forward "@id/x" (declared later as "@+id/x") fails
            d.eachFileMatch(~/.*\.xml/) { f ->
                String t = f.getText('UTF-8'); String u = t.replace('="@id/', '="@+id/')
                if (u != t) f.setText(u, 'UTF-8')
            }
            return
        }
        d.eachFileMatch(~/.*\.xml/) { f ->
            String t = f.getText('UTF-8')
            String u = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                        .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                        .replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')   // aapt2-only shorthand
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
}

def copyJar = { File from, File to, Closure<Boolean> keep ->
    new ZipFile(from).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(to)).withCloseable { zos ->
            zf.entries().each { ZipEntry e ->
                if (e.directory || !keep(e.name)) return
                zos.putNextEntry(new ZipEntry(e.name)); zos.write(zf.getInputStream(e).bytes); zos.closeEntry()
            }
        }
    }
}

// ---- 1. AARs ---------------------------------------------------------------------------------
def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.addedToClasspath = true
onClasspath.language = 'java'
onClasspath.extension = 'jar'
List<File> resDirs = []
Map<String, List<File>> libSymbols = new TreeMap<>()   // library package -> its R.txt files
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(target, "aar/${a.groupId}.${a.artifactId}")
    File stamp = new File(dir, '.unpacked-version')
    if (!stamp.isFile() || stamp.text != a.version) {
        dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir)
        fixForAaptV1(new File(dir, 'res'))
        stamp.text = a.version
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.isFile()) throw new IllegalStateException("no classes.jar in ${a}")
    if (new File(dir, 'libs').list()?.length) log.warn("${a}: libs/*.jar not put on the class path")
    a.file = classes
    a.artifactHandler = onClasspath
    if (a.scope in ['compile', 'runtime', 'provided']) {
        File res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) resDirs << res
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        File rTxt = new File(dir, 'R.txt')
        if (m.find() && m.group(1) != appPackage && (!rTxt.isFile() || rTxt.length() > 0)) {
            libSymbols.computeIfAbsent(m.group(1)) { [] } << rTxt
        }
    }
}

// Test-only jars built with Kotlin 2.x (Robolectric's test-parameter-injector, androidx.test:monitor 1.8) carry
// META-INF/*.kotlin_module files that Kotlin 1.7 cannot parse even with -Xskip-metadata-version-check
// (test-compile dies with InvalidProtocolBufferException). Put copies without those files on the class path;
// Kotlin tests then only miss those libraries' top-level functions.
project.artifacts.findAll { it.scope == 'test' && it.file?.name?.endsWith('.jar') }.each { a ->
    boolean hasModule = new ZipFile(a.file).withCloseable { zf -> zf.entries().any { it.name.endsWith('.kotlin_module') } }
    if (!hasModule) return
    File stripped = new File(target, "kotlin17-compat/${a.groupId}.${a.artifactId}-${a.version}.jar")
    if (!stripped.isFile()) {
        stripped.parentFile.mkdirs()
        copyJar(a.file, stripped) { String n -> !n.endsWith('.kotlin_module') }
    }
    a.file = stripped
}

// ---- 2. aapt: R.java + R.txt for the app, resources.ap_ for Robolectric ------------------------
File gen = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
gen.deleteDir(); gen.mkdirs()
List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path, '-I', props['android.framework.res'], '-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]       // Robolectric reads assets from the apk
cmd += ['-J', gen.path, '--output-text-symbols', target.path, '-F', apk.path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = proc.inputStream.text
if (proc.waitFor() != 0) { log.error(out); throw new RuntimeException("aapt failed: ${cmd.join(' ')}") }
if (out.trim()) log.debug(out)

// Library R classes (androidx.appcompat.R, ...), as AGP makes them: the symbols each AAR's R.txt lists,
// with the ids aapt just gave them (target/R.txt). aapt's --extra-packages would instead copy the whole
// app R into every package (~40 x 40k lines: slow javac and kapt).
Map<String, String[]> appSyms = [:]
new File(target, 'R.txt').eachLine { String l -> String[] f = l.split(' ', 4); appSyms[f[1] + ' ' + f[2]] = f }
int missing = 0
// R classes of the stand-ins in stubs/ (org.brtc.R, ...): stubs/r/<package>.txt lists the symbols that the code
// borrows from them, one "type name" a line (R.txt's first columns without the value type); the ids are the app's.
File stubR = new File(basedir, 'stubs/r')
if (stubR.isDirectory()) stubR.eachFileMatch(~/.*\.txt/) { File f ->
    File rTxt = new File(target, "stub-r/${f.name}")
    rTxt.parentFile.mkdirs()
    rTxt.text = f.readLines().findAll { it.trim() && !it.startsWith('#') }
            .collect { String l -> String[] p = l.trim().split(/\s+/); "${p[0] == 'styleable' && !p[1].contains('_') ? 'int[]' : 'int'} ${p[0]} ${p[1]} 0" }.join('\n')
    libSymbols.computeIfAbsent(f.name - '.txt') { [] } << rTxt
}
libSymbols.each { String pkg, List<File> rTxts ->
    Map<String, Set<String>> byType = new TreeMap<>()
    def add = { String[] f -> byType.computeIfAbsent(f[1]) { new TreeSet<String>() } <<
            "public static final ${f[0]} ${f[2]} = ${f[0] == 'int[]' ? 'new int[]' + f[3] : f[3]};" }
    rTxts.each { File rTxt ->
        if (!rTxt.isFile()) { appSyms.values().each(add); return }      // no R.txt: give it everything
        rTxt.eachLine { String l ->
            String[] f = l.split(' ', 4)
            String[] app = appSyms[f[1] + ' ' + f[2]]
            if (app) add(app) else missing++
        }
    }
    File java = new File(gen, pkg.replace('.', '/') + '/R.java')
    java.parentFile.mkdirs()
    java.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        byType.each { type, lines ->
            w << "  public static final class ${type} {\n"
            lines.each { w << '    ' << it << '\n' }
            w << '  }\n'
        }
        w << '}\n'
    }
}
if (missing) log.warn("${missing} library R.txt symbols have no resource in the app (left out)")
project.addCompileSourceRoot(gen.path)
log.info("aapt: app + ${resDirs.size()} AAR res dirs; R for ${appPackage} + ${libSymbols.size()} library packages")

// ---- 3. Robolectric: manifest + binary resources ---------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
Properties tc = new Properties()
tc['android_merged_manifest'] = manifest.absolutePath
tc['android_resource_apk'] = apk.absolutePath
tc['android_custom_package'] = appPackage
cfg.withOutputStream { tc.store(it, 'generated by build-tools/android.groovy') }

// ---- 4. kotlin-android-extensions for the unshaded compiler in kotlin-maven-plugin -----------
File kaeIn = pluginArtifacts.find { it.artifactId == 'kotlin-android-extensions' }.file
File kaeOut = new File(props['kae.jar'])
if (!kaeOut.isFile() || kaeOut.lastModified() < kaeIn.lastModified()) {
    kaeOut.parentFile.mkdirs()
    def remapper = new Remapper() {
        String map(String name) {
            name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
        }
    }
    new ZipFile(kaeIn).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { zos ->
            zf.entries().each { ZipEntry e ->
                byte[] bytes = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    ClassWriter cw = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zos.putNextEntry(new ZipEntry(e.name)); zos.write(bytes); zos.closeEntry()
            }
        }
    }
}

// ---- 5. the sources: src/main/java less build-tools/excluded.txt, plus stubs/ ---------------------
File javaSrc = new File(basedir, 'src/main/java')
File linked = new File(target, 'app-src')
Set<String> excluded = new File(basedir, 'build-tools/excluded.txt').readLines()
        .collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
linked.deleteDir()
int kept = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel) || excluded.any { it.endsWith('/') && rel.startsWith(it) }) return
    File l = new File(linked, rel)
    l.parentFile.mkdirs()
    Files.createSymbolicLink(l.toPath(), f.toPath())
    kept++
}
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(linked.path)
File stubs = new File(basedir, 'stubs/main')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
File server = new File(basedir, 'stubs/server')
if (server.isDirectory()) project.addTestCompileSourceRoot(server.path)
log.info("sources: ${kept} files of src/main/java in the build, ${excluded.size()} entries of build-tools/excluded.txt left out")
