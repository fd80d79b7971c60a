#!/usr/bin/env python3
"""Bundle helpers for tools/assemble-host.sh and tools/start.sh.

  bundles.py link DIR JAR...              link each OSGi bundle jar into DIR as BSN_VERSION.jar (others are skipped)
  bundles.py wrap OUT BSN VERSION JAR...  make bundle OUT holding the plain jars under lib/, exporting all their packages
  bundles.py swt OUT                      Debian's SWT jar re-versioned 3.122.0 (it says 3.114.100; jface.text needs >=3.117)
  bundles.py rootcp OUT JAR               a copy of JAR whose classes load from its root: Debian's jdt.debug says
                                          Bundle-ClassPath: jdimodel.jar (and shape dir) but holds its classes at the root
"""
import os, sys, zipfile


def headers(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            text = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace')
        except KeyError:
            return {}
    h, key = {}, None
    for line in text.replace('\r', '').split('\n'):
        if line.startswith(' ') and key:
            h[key] += line[1:]
        elif ':' in line:
            key, val = line.split(':', 1)
            h[key] = val.strip()
    return h


def packages(jar):
    with zipfile.ZipFile(jar) as z:
        return {n.rsplit('/', 1)[0].replace('/', '.') for n in z.namelist()
                if n.endswith('.class') and '/' in n and not n.startswith('META-INF/')}


def manifest(fields):
    out = []
    for k, v in fields:
        b = (k + ': ' + v).encode()
        lines = [b[:70]]
        b = b[70:]
        while b:
            lines.append(b' ' + b[:69])
            b = b[69:]
        out.append(b'\r\n'.join(lines) + b'\r\n')
    return b''.join(out) + b'\r\n'


def link(folder, jars):
    for jar in jars:
        h = headers(jar)
        if 'Bundle-SymbolicName' not in h:
            continue
        bsn = h['Bundle-SymbolicName'].split(';')[0].strip()
        dst = os.path.join(folder, '%s_%s.jar' % (bsn, h.get('Bundle-Version', '0.0.0')))
        if os.path.lexists(dst):
            os.remove(dst)
        os.symlink(os.path.abspath(jar), dst)


def wrap(out, bsn, version, jars):
    pk = sorted(set().union(*(packages(j) for j in jars)))
    libs = ['lib/' + os.path.basename(j) for j in jars]
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', manifest([
            ('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'), ('Bundle-SymbolicName', bsn),
            ('Bundle-Version', version), ('Bundle-ClassPath', ','.join(libs)), ('Export-Package', ','.join(pk))]))
        for j, lib in zip(jars, libs):
            z.write(j, lib)


def swt(out):
    src = zipfile.ZipFile('/usr/lib/java/swt-gtk-4.17.0.jar')
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', manifest([
            ('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'),
            ('Bundle-Name', 'SWT (Debian swt4.jar, re-versioned)'),
            ('Bundle-SymbolicName', 'org.eclipse.swt; singleton:=true'), ('Bundle-Version', '3.122.0.debian'),
            ('Eclipse-ExtensibleAPI', 'true'), ('Export-Package', ','.join(sorted(packages(src.filename))))]))
        for i in src.infolist():
            if i.filename != 'META-INF/MANIFEST.MF':
                z.writestr(i, src.read(i.filename))


def rootcp(out, jar):
    src = zipfile.ZipFile(jar)
    fields = [(k, v) for k, v in headers(jar).items() if k not in ('Bundle-ClassPath', 'Eclipse-BundleShape')]
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', manifest(fields))
        for i in src.infolist():
            if i.filename != 'META-INF/MANIFEST.MF':
                z.writestr(i, src.read(i.filename))


if __name__ == '__main__':
    cmd, args = sys.argv[1], sys.argv[2:]
    if cmd == 'link':
        link(args[0], args[1:])
    elif cmd == 'wrap':
        wrap(args[0], args[1], args[2], args[3:])
    elif cmd == 'swt':
        swt(args[0])
    elif cmd == 'rootcp':
        rootcp(args[0], args[1])
