#!/usr/bin/env python3
"""Pins resource ids to the checked-in R.java: writes values/public.xml (and values/ids.xml for
the view ids the layouts use) into a copy of res/, for every resource that res/ defines.
Usage: pin_ids.py R.java RES_DIR"""
import os, re, sys

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.search(r"public static final int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m and kind not in ("styleable", "attr"):
        ids[(kind, m.group(1))] = m.group(2)

defined = set()
used_ids = set()
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for name in os.listdir(os.path.join(res, folder)):
        if not name.endswith(".xml"):
            defined.add((kind, name.split(".")[0]))
            continue
        text = open(os.path.join(res, folder, name), encoding="utf-8").read()
        if kind == "values":
            for tag, item in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array)\s+name="(\w+)"', text):
                defined.add(({"string-array": "array", "integer-array": "array"}.get(tag, tag), item))
        else:
            defined.add((kind, name.split(".")[0]))
        used_ids.update(re.findall(r'@\+?id/(\w+)', text))

pinned = [(k, n) for (k, n) in ids if (k, n) in defined or (k == "id" and n in used_ids)]
with open(os.path.join(res, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for k, n in sorted(pinned):
        if k == "id":
            out.write('\t<item type="id" name="%s"/>\n' % n)
    out.write("</resources>\n")
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for k, n in sorted(pinned):
        out.write('\t<public type="%s" name="%s" id="%s"/>\n' % (k, n, ids[(k, n)]))
    out.write("</resources>\n")
