#!/usr/bin/env python3
# Rewrites a Kotlin compiler plugin built for kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij...)
# so that it runs in the unshaded kotlin-compiler that kotlin-maven-plugin uses (com.intellij...).
import sys, struct, zipfile
A = b'org/jetbrains/kotlin/com/intellij/'; B = b'com/intellij/'
A2 = b'org.jetbrains.kotlin.com.intellij.'; B2 = b'com.intellij.'
def fix_class(data):
    out = bytearray(data[:10]); n = struct.unpack('>H', data[8:10])[0]; i = 10; k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i+1:i+3])[0]; s = data[i+3:i+3+ln].replace(A, B).replace(A2, B2)
            out += bytes([1]) + struct.pack('>H', len(s)) + s; i += 3 + ln
        else:
            size = {3:5,4:5,5:9,6:9,7:3,8:3,9:5,10:5,11:5,12:5,15:4,16:3,17:5,18:5,19:3,20:3}[tag]
            out += data[i:i+size]; i += size
            if tag in (5, 6): k += 1
        k += 1
    return bytes(out + data[i:])
src, dst = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename.endswith('.class'): data = fix_class(data)
        elif not item.is_dir(): data = data.replace(A2, B2)
        zout.writestr(item, data)
