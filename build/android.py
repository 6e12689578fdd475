#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their classes on
the classpath (target/classes, test-only ones in target/test-classes), then makes the R classes of the
app and of every AAR, and the compiled resource package that Robolectric reads, with one aapt call.
"""
import glob, os, re, subprocess, sys, zipfile

base = sys.argv[1]
target = os.path.join(base, 'target')
framework = '/usr/share/android-framework-res/framework-res.apk'


def unpack(kind, classes):
    res_dirs, packages = [], []
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(target, 'aar', kind, '*.aar'))):
        out = os.path.join(target, 'aars', os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/MANIFEST')])
            # aapt v1 reads neither of these aapt2 forms
            for xml in glob.glob(os.path.join(out, 'res', 'values*', '*.xml')):
                text = open(xml, encoding='utf-8').read()
                text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
                open(xml, 'w', encoding='utf-8').write(text)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
            packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1))
    return res_dirs, packages


res_dirs, packages = unpack('main', os.path.join(target, 'classes'))
unpack('test', os.path.join(target, 'test-classes'))

r_dir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
for res in res_dirs:
    command += ['-S', res]
command += ['-I', framework, '-J', r_dir, '--extra-packages', ':'.join(sorted(set(packages))),
            '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(command, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_custom_package=app.fennetia.sdk\n')
