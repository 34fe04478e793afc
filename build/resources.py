#!/usr/bin/env python3
"""Unpacks the AndroidX / Material AARs that Maven copied to target/aar, compiles the app's and the
libraries' resources with Debian's aapt into target/app.ap_ (with the R classes of the app and of
every library), and writes Robolectric's test_config.properties. Run by Maven in generate-sources."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
MIN_SDK = '21'


def unpack(aar, classes_dir):
    """Puts an AAR's classes into classes_dir; returns (package, res folder or None)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
            with zipfile.ZipFile(z.open(jar)) as j:
                for n in j.namelist():
                    if not n.startswith('META-INF/') and not n.endswith('/'):
                        j.extract(n, classes_dir)
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        res = None
        if any(n.startswith('res/') and not n.endswith('/') for n in names):
            res = os.path.join(T, 'res-libs', os.path.basename(aar)[:-4])
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, res)
            res = os.path.join(res, 'res')
    return package, res


def filter_library_res(res):
    """Rewrites aapt2-only syntax into what aapt 1 and the API-29 framework-res.apk accept."""
    for d in ('values-v31', 'color-v31'):
        shutil.rmtree(os.path.join(res, d), ignore_errors=True)
    macros = {}
    files = glob.glob(os.path.join(res, '**/*.xml'), recursive=True)
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value
    for f in files:
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        for name, value in macros.items():
            t = t.replace('@macro/' + name + '<', value + '<').replace('"@macro/' + name + '"', '"' + value + '"')
        t = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', t)
        t = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)


def write_ids(res_dirs, out):
    """Declares every @id that any layout, menu or value names (aapt 1 rejects forward references)."""
    ids = set()
    for res in res_dirs:
        for f in glob.glob(os.path.join(res, '**/*.xml'), recursive=True):
            ids.update(re.findall(r'(?<![:\w])@\+?id/([A-Za-z0-9_.]+)', open(f, encoding='utf-8').read()))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')


def main():
    classes = os.path.join(T, 'classes')
    test_classes = os.path.join(T, 'test-classes')
    for d in ('res-libs', 'generated-sources/r', 'ids-res'):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    main_aars = sorted(glob.glob(os.path.join(T, 'aar/main/*.aar')))
    main_names = {os.path.basename(a) for a in main_aars}
    packages, res_dirs = [], []
    for aar in main_aars:
        package, res = unpack(aar, classes)
        packages.append(package)
        if res:
            filter_library_res(res)
            res_dirs.append(res)
    for aar in sorted(glob.glob(os.path.join(T, 'aar/test/*.aar'))):
        if os.path.basename(aar) not in main_names:
            unpack(aar, test_classes)
    ids = os.path.join(T, 'ids-res')
    write_ids([APP_RES] + res_dirs, ids)

    gen = os.path.join(T, 'generated-sources/r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', MIN_SDK, '--target-sdk-version', '34', '-M', MANIFEST, '-I', FRAMEWORK,
           '-S', APP_RES]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-S', ids, '--custom-package', 'com.dalrovex.soundmeter',
            '--extra-packages', ':'.join(sorted(set(packages))), '-J', gen, '-F', os.path.join(T, 'app.ap_')]
    subprocess.run(cmd, check=True)

    # Copies are made fresh next time: copy-dependencies never removes an older version.
    shutil.rmtree(os.path.join(T, 'aar'), ignore_errors=True)
    config = os.path.join(T, 'test-config/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'app.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src/main/assets'))
        f.write('android_custom_package=com.dalrovex.soundmeter\n')


if __name__ == '__main__':
    main()
