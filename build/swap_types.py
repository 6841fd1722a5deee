#!/usr/bin/env python3
"""Swap resource types 0x01 and 0x02 (attr <-> anim) in what aapt wrote.

aapt v1 aborts unless attr is type 0x01, but the app's code holds literal anim ids 0x7f01xxxx.
So res/values/public.xml parks anim at 0x7f02 and this script swaps the two type ids: in
resources.arsc (type name order, typeSpec/type chunk ids, every 0x7f01/0x7f02 reference), in
every compiled XML of the .ap_, and in R.txt and the R.java files. Entry numbers stay.
Usage: swap_types.py resources.ap_ R.txt R.java...
"""
import re, struct, sys, zipfile

def u32(b, o): return struct.unpack_from('<I', b, o)[0]

def fix(b, o):  # the resource id at b[o:o+4]
    v = u32(b, o)
    if v >> 16 in (0x7f01, 0x7f02): struct.pack_into('<I', b, o, v ^ 0x30000)  # 01 <-> 02

def fix_value(b, o):  # a Res_value: size, res0, dataType, data
    if b[o + 3] in (1, 2): fix(b, o + 4)  # TYPE_REFERENCE, TYPE_ATTRIBUTE

def chunks(b, o, end):  # (offset, type, header size, size) of each chunk in b[o:end]
    while o < end:
        t, h, n = struct.unpack_from('<HHI', b, o)
        yield o, t, h, n
        o += n

def arsc(b):
    for p, t, ph, pn in chunks(b, 12, len(b)):
        if t != 0x0200: continue  # RES_TABLE_PACKAGE_TYPE
        pool = p + u32(b, p + 268)  # type name pool: swap its first two string offsets
        i = pool + struct.unpack_from('<H', b, pool + 2)[0]
        b[i:i + 8] = b[i + 4:i + 8] + b[i:i + 4]
        for c, t, ch, cn in chunks(b, p + ph, p + pn):
            if t in (0x0201, 0x0202) and b[c + 8] in (1, 2): b[c + 8] ^= 3  # type, typeSpec id
            if t != 0x0201: continue
            count, start = struct.unpack_from('<II', b, c + 12)
            for k in range(count):
                off = u32(b, c + ch + 4 * k)
                if off == 0xffffffff: continue
                e = c + start + off
                size, flags = struct.unpack_from('<HH', b, e)
                if flags & 1:  # bag: parent, count, then (key, value) pairs
                    fix(b, e + 8)
                    for m in range(e + size, e + size + 12 * u32(b, e + 12), 12):
                        fix(b, m); fix_value(b, m + 4)
                else:
                    fix_value(b, e + size)

def xml(b):
    for c, t, ch, n in chunks(b, 8, len(b)):
        if t == 0x0180:  # resource map: attribute ids
            for o in range(c + ch, c + n, 4): fix(b, o)
        elif t == 0x0102:  # start element: typed attribute values
            x = c + ch
            start, size, count = struct.unpack_from('<HHH', b, x + 8)
            for a in range(x + start, x + start + size * count, size): fix_value(b, a + 12)
        elif t == 0x0104:  # CDATA
            fix_value(b, c + ch + 4)

ap, *texts = sys.argv[1:]
if re.search(r'^int (anim \S+ 0x7f0[^2]|attr \S+ 0x7f0[^1])', open(texts[0]).read(), re.M):
    sys.exit('swap_types.py: aapt must put attr at 0x7f01 and anim at 0x7f02 (see public.xml)')
with zipfile.ZipFile(ap) as z:
    items = [(i, bytearray(z.read(i))) for i in z.infolist()]
with zipfile.ZipFile(ap, 'w') as z:
    for info, b in items:
        if info.filename == 'resources.arsc': arsc(b)
        elif b[:4] == b'\x03\x00\x08\x00': xml(b)  # RES_XML_TYPE chunk
        z.writestr(info, bytes(b))
for f in texts:
    s = open(f).read()
    s = re.sub(r'0x7f0([12])(?=[0-9a-f]{4}\b)', lambda m: '0x7f0' + '21'[int(m[1]) - 1], s)
    open(f, 'w').write(s)
