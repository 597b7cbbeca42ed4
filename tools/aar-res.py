#!/usr/bin/env python3
"""Build step: makes the resources of the AAR libraries usable by Debian's aapt v1 and gives each
library its R class, as the Android build tools would.

  aar-res.py prepare AAR_DIR OUT_DIR   unpacks each AAR's res/ into OUT_DIR/<aar>/res, rewrites the
                                       aapt2-only forms aapt v1 can't read (macros, <id> tags, format
                                       on android: attrs, @id before @+id), drops folders for API 30+
                                       but layouts (the framework package given to aapt is API 29, and
                                       the layouts name no newer attributes) and writes
                                       OUT_DIR/aapt-args: one -S per library and --extra-packages.
  aar-res.py r OUT_DIR SYMBOLS R_DIR   writes R.java for each library package, holding the symbols of
                                       its R.txt with the ids aapt gave them (SYMBOLS: aapt's R.txt).
"""
import os, re, shutil, sys, zipfile

# android attributes newer than API 29 that library styleables name, with their ids in the API 35
# framework that Robolectric runs: aapt v1 can't resolve them, so they are left out of the resource
# table and put back into the library's styleable arrays.
NEWER_ATTRS = {'lStar': 0x01010647}

def prepare(aar_dir, out):
    shutil.rmtree(out, ignore_errors=True)
    dirs, packages = [], []
    for aar in sorted(os.listdir(aar_dir)):
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            names = z.namelist()
            if not any(n.startswith('res/') and not n.endswith('/') for n in names):
                continue
            dest = os.path.join(out, aar[:-4])
            for n in names:
                if (n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt')) and not n.endswith('/'):
                    z.extract(n, dest)
        package = re.search(r'package="([^"]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read()).group(1)
        res = os.path.join(dest, 'res')
        for d in os.listdir(res):
            if re.search(r'-v(3\d)(-|$)', d) and not d.startswith('layout'):
                shutil.rmtree(os.path.join(res, d))
        macros = {}
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f)).read()):
                        macros[m.group(1)] = m.group(2).strip()
        for root, _, files in os.walk(res):
            for f in files:
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(root, f)
                text = open(p, encoding='utf-8').read()
                new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                while '@macro/' in new:
                    new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
                new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
                for attr in NEWER_ATTRS:
                    new = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, '', new)
                if os.path.basename(root).startswith('layout'):
                    new = new.replace('"@id/', '"@+id/')
                if new != text:
                    open(p, 'w', encoding='utf-8').write(new)
        dirs.append(res)
        packages.append(package)
    with open(os.path.join(out, 'aapt-args'), 'w') as a:
        a.write(' '.join('-S ' + d for d in dirs))
    with open(os.path.join(out, 'packages'), 'w') as a:
        a.write(':'.join(sorted(set(packages))))

def r_classes(out, symbols, r_dir):
    ids, arrays = {}, {}
    for line in open(symbols):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        ids[(typ, name)] = (kind, value)
        if kind == 'int[]':
            arrays[name] = [int(v, 16) for v in re.findall(r'0x[0-9a-f]+', value)]
    done = set()
    for lib in sorted(os.listdir(out)):
        rtxt = os.path.join(out, lib, 'R.txt')
        if not os.path.isfile(rtxt):
            continue
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, lib, 'AndroidManifest.xml')).read()).group(1)
        if package in done:
            continue
        done.add(package)
        classes, styleables = {}, {}
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) < 4:
                continue
            kind, typ, name = parts[:3]
            if typ == 'styleable':
                if kind == 'int[]':
                    styleables.setdefault(name, [])
                continue
            if (typ, name) in ids:
                classes.setdefault(typ, []).append('%s %s = %s' % (ids[(typ, name)][0], name, ids[(typ, name)][1]))
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) == 4 and parts[0] == 'int' and parts[1] == 'styleable':
                owners = [s for s in styleables if parts[2].startswith(s + '_')]
                if owners:
                    s = max(owners, key=len)
                    attr = parts[2][len(s) + 1:]
                    if ('styleable', parts[2]) in ids:
                        styleables[s].append((arrays[s][int(ids[('styleable', parts[2])][1])], parts[2]))
                    elif attr.startswith('android_') and attr[8:] in NEWER_ATTRS:
                        styleables[s].append((NEWER_ATTRS[attr[8:]], parts[2]))
        fields = classes.setdefault('styleable', [])
        for s, attrs in sorted(styleables.items()):
            attrs = sorted(set(attrs))
            fields.append('int[] %s = { %s }' % (s, ', '.join('0x%08x' % a for a, _ in attrs)))
            fields.extend('int %s = %d' % (n, i) for i, (_, n) in enumerate(attrs))
        path = os.path.join(r_dir, *package.split('.'))
        os.makedirs(path, exist_ok=True)
        with open(os.path.join(path, 'R.java'), 'w') as j:
            j.write('package %s;\n\npublic final class R {\n' % package)
            for typ, fs in sorted(classes.items()):
                j.write('  public static final class %s {\n%s\n  }\n' % (typ, '\n'.join('    public static final %s;' % f for f in fs)))
            j.write('}\n')

if __name__ == '__main__':
    if sys.argv[1] == 'prepare':
        prepare(sys.argv[2], sys.argv[3])
    else:
        r_classes(sys.argv[2], sys.argv[3], sys.argv[4])
