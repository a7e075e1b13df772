#!/usr/bin/env python3
"""Approximate source dependency graph of src/main/java (+stubs/java).
usage: deps.py closure FILE...   -> left-out files in transitive closure of FILE (following left-out files only)
       deps.py deps FILE          -> direct deps (all)
       deps.py rdeps FILE         -> left-out/in files that depend on FILE
"""
import os, re, sys, pickle, collections

ROOT = os.environ.get('ROOT', os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..')))
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs/java')

ident = re.compile(r'\b[A-Za-z_][A-Za-z0-9_]*\b')
fqn_re = re.compile(r'\b((?:[a-z_][a-z0-9_]*\.)+)([A-Z][A-Za-z0-9_]*)')
comment_re = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', re.S)


def load():
    files = {}
    for base in (SRC, STUBS):
        for d, _, fs in os.walk(base):
            for f in fs:
                if f.endswith('.java') or f.endswith('.kt'):
                    p = os.path.join(d, f)
                    rel = os.path.relpath(p, SRC) if base == SRC else 'STUB:' + os.path.relpath(p, STUBS)
                    files[rel] = open(p, encoding='utf-8', errors='replace').read()
    return files


def index(files):
    types = collections.defaultdict(set)  # fqn -> files
    pkgfiles = collections.defaultdict(set)
    ktfuncs = collections.defaultdict(set)  # pkg.func -> files
    info = {}
    for rel, txt in files.items():
        m = re.search(r'^\s*package\s+([\w.]+)', txt, re.M)
        pkg = m.group(1) if m else ''
        pkgfiles[pkg].add(rel)
        name = os.path.basename(rel).rsplit('.', 1)[0]
        names = set()
        if rel.endswith('.java'):
            names.add(name)
            for mm in re.finditer(r'^(?:public\s+|final\s+|abstract\s+)*(?:class|interface|enum|@interface)\s+(\w+)', txt, re.M):
                names.add(mm.group(1))
        else:
            jm = re.search(r'@file:JvmName\("(\w+)"\)', txt)
            names.add(jm.group(1) if jm else name[0].upper() + name[1:] + 'Kt')
            for mm in re.finditer(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|final)\s+)*(?:class|interface|object|typealias)\s+(\w+)', txt, re.M):
                names.add(mm.group(1))
            for mm in re.finditer(r'^(?:(?:public|internal|private|inline|const|@JvmStatic)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)', txt, re.M):
                ktfuncs[pkg + '.' + mm.group(1)].add(rel)
        for n in names:
            types[pkg + '.' + n].add(rel)
        info[rel] = (pkg, names)
    return types, pkgfiles, ktfuncs, info


def deps_of(rel, txt, types, pkgfiles, ktfuncs, info):
    pkg = info[rel][0]
    out = set()
    body = comment_re.sub(' ', txt)
    imports = re.findall(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?\s*;?', txt, re.M)
    explicit = {}
    wild = [pkg]
    for st, name, star in imports:
        if star:
            wild.append(name)
            # static wildcard / class wildcard
            if name in types:
                out |= types[name]
            continue
        parts = name.split('.')
        # find the longest prefix which is a type
        for i in range(len(parts), 0, -1):
            q = '.'.join(parts[:i])
            if q in types:
                out |= types[q]
                explicit[parts[-1]] = q
                break
        else:
            if name in ktfuncs:
                out |= ktfuncs[name]
    toks = set(ident.findall(body))
    for t in toks:
        if t in explicit:
            continue
        if not t[:1].isupper():
            continue
        for w in wild:
            q = w + '.' + t
            if q in types:
                out |= types[q]
                break
    if rel.endswith('.kt'):
        for t in toks:
            q = pkg + '.' + t
            if q in ktfuncs:
                out |= ktfuncs[q]
    for m in fqn_re.finditer(body):
        q = m.group(1) + m.group(2)
        if q in types:
            out |= types[q]
    out.discard(rel)
    return out


def graph():
    cache = os.path.join(ROOT, 'target', 'deps-graph.pkl')
    files = load()
    types, pkgfiles, ktfuncs, info = index(files)
    g = {rel: deps_of(rel, txt, types, pkgfiles, ktfuncs, info) for rel, txt in files.items()}
    return g


def leftout():
    return set(l.strip() for l in open(os.path.join(ROOT, 'build/left-out.txt')) if l.strip())


if __name__ == '__main__':
    cmd = sys.argv[1]
    g = graph()
    lo = leftout()
    if cmd == 'closure':
        todo = list(sys.argv[2:])
        seen = set(todo)
        while todo:
            f = todo.pop()
            for d in g.get(f, ()):
                if d in lo and d not in seen:
                    seen.add(d)
                    todo.append(d)
        for f in sorted(seen):
            print(f)
    elif cmd == 'deps':
        for d in sorted(g[sys.argv[2]]):
            print(('OUT ' if d in lo else '    ') + d)
    elif cmd == 'rdeps':
        for f, ds in sorted(g.items()):
            if sys.argv[2] in ds:
                print(('OUT ' if f in lo else '    ') + f)
    elif cmd == 'pickle':
        pickle.dump(g, open(os.path.join(ROOT, 'target', 'deps-graph.pkl'), 'wb'))


def scc_of(g, lo, start):
    fwd = set([start]); todo = [start]
    while todo:
        f = todo.pop()
        for d in g.get(f, ()):
            if d in lo and d not in fwd:
                fwd.add(d); todo.append(d)
    rg = collections.defaultdict(set)
    for f, ds in g.items():
        for d in ds:
            rg[d].add(f)
    bwd = set([start]); todo = [start]
    while todo:
        f = todo.pop()
        for d in rg.get(f, ()):
            if d in lo and d not in bwd:
                bwd.add(d); todo.append(d)
    return fwd & bwd, fwd, bwd
