#!/usr/bin/env python3
"""Writes a plain placeholder PNG for each image resource name given: one solid shape each
(a disc for mipmaps, a rounded bar for drawables), coloured from its name; names of an off or
unset state (off, _not, _f, no_) are grey so a control's states stay apart.
Usage: build/placeholders.py <res dir> mipmap|drawable name..."""
import hashlib, struct, sys, zlib, colorsys, os

def png(w, h, pixel):
    raw = b''.join(b'\0' + b''.join(struct.pack('BBBB', *pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')

def colour(name):
    if any(k in name for k in ('off', '_not', '_f', 'no_')) and not name.endswith('_fully'):
        return (158, 158, 158)
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536.0
    return tuple(int(c * 255) for c in colorsys.hsv_to_rgb(h, 0.65, 0.85))

res, kind, names = sys.argv[1], sys.argv[2], sys.argv[3:]
os.makedirs(os.path.join(res, kind), exist_ok=True)
for n in names:
    r, g, b = colour(n)
    if kind == 'mipmap':
        w = h = 48
        inside = lambda x, y: (x - 23.5) ** 2 + (y - 23.5) ** 2 <= 22 ** 2
    else:
        w, h = 64, 24
        inside = lambda x, y: 2 <= x < 62 and 2 <= y < 22
    data = png(w, h, lambda x, y: (r, g, b, 255) if inside(x, y) else (0, 0, 0, 0))
    open(os.path.join(res, kind, n + '.png'), 'wb').write(data)
