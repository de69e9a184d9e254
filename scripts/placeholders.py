#!/usr/bin/env python3
"""Writes the backend stand-in's placeholder files (stubs/server/placeholders, and the one file under
stubs/server/files that the app names in its code): one solid shape per picture, a one-page PDF and an
APK-named zip. Run from the project root: python3 scripts/placeholders.py"""
import io
import os
import struct
import zipfile
import zlib

OUT = 'stubs/server/placeholders'


def png(w, h, rgb, circle=False):
    """A w x h RGBA PNG: a solid rectangle of rgb, or a solid circle of rgb on a clear ground."""
    rows = b''
    for y in range(h):
        rows += b'\0'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
            rows += bytes(rgb) + (b'\xff' if inside else b'\0')

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def pdf():
    """A one-page PDF (A4 at 1/10: 60 x 84 points) with a grey rectangle on it."""
    draw = b'0.6 g 6 6 48 72 re f'
    objs = [b'<< /Type /Catalog /Pages 2 0 R >>',
            b'<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            b'<< /Type /Page /Parent 2 0 R /MediaBox [0 0 60 84] /Contents 4 0 R /Resources << >> >>',
            b'<< /Length %d >>\nstream\n%s\nendstream' % (len(draw), draw)]
    out = b'%PDF-1.4\n'
    offsets = []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b'%d 0 obj\n%s\nendobj\n' % (i, o)
    xref = len(out)
    out += b'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1)
    out += b''.join(b'%010d 00000 n \n' % o for o in offsets)
    return out + b'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)


def apk():
    """A zip (what an APK is) holding one line that says what it is."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        info = zipfile.ZipInfo('placeholder.txt', (2026, 1, 1, 0, 0, 0))
        z.writestr(info, 'placeholder APK of the backend stand-in\n')
    return buf.getvalue()


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


write(OUT + '/banner.png', png(64, 32, (47, 128, 237)))              # banners: a blue rectangle
write(OUT + '/head.png', png(32, 32, (39, 174, 96), circle=True))    # heads: a green circle
write(OUT + '/picture.png', png(48, 32, (155, 81, 224)))             # covers, goods and the rest: a violet rectangle
write(OUT + '/courseware.pdf', pdf())
write(OUT + '/app.apk', apk())
# DayiFragment's download, named in the app's code rather than in the data
write('stubs/server/files/static/app/student/student_20160711_2.5.1.apk', apk())
