#!/usr/bin/env python3
"""Dev tool: lists reads of view-binding fields that the binding classes don't declare.

Run from the project root: python3 build/binding-check.py
For every source file (src/main/java, src/pending/java) that imports com.meltetec.study.binding.*,
it reports `x.member` reads where x is typed as (or is an include of) a binding class that has no
public field `member`. Heuristic (regex, not a compiler): a few false positives are possible.
"""
import os, re, sys

ROOTS = ('src/main/java', 'src/pending/java')
PKG = 'com/meltetec/study/binding/'
SKIP = {'root', 'run', 'apply', 'let', 'also', 'javaClass', 'toString'}


def binding_fields():
    fields = {}
    for d in ROOTS:
        bd = os.path.join(d, PKG)
        if not os.path.isdir(bd):
            continue
        for f in os.listdir(bd):
            s = open(os.path.join(bd, f)).read()
            m = re.search(r'public\s+final\s+class\s+(\w+)', s)
            if m:
                fields[m.group(1)] = dict((x.group(2), x.group(1).split('.')[-1])
                                          for x in re.finditer(r'public final ([\w.<>]+) (\w+);', s))
    return fields


def main():
    fields = binding_fields()
    found = 0
    for d in ROOTS:
        for dp, _, fs in os.walk(d):
            if dp.replace('\\', '/').endswith(PKG.rstrip('/')):
                continue
            for f in fs:
                if not f.endswith(('.kt', '.java')):
                    continue
                p = os.path.join(dp, f)
                s = open(p).read()
                if 'import com.meltetec.study.binding.' not in s:
                    continue
                # each class body separately, so holders with differently typed `binding`s don't mix
                for part in re.split(r'(?=\n\s*(?:private |internal |)?(?:inner )?class )', s):
                    typed = set(re.findall(r'(?:va[rl]\s+)?(\w+)\s*:\s*(\w+Binding\d*)\b', part))
                    for cls in re.findall(r'BaseBinding\w*<(\w+Binding\d*)>', part):
                        typed.add(('binding', cls))
                    for v, t in typed:
                        if t not in fields:
                            continue
                        for m in sorted(set(re.findall(r'\b%s\??\.(\w+)' % v, part))):
                            if m in SKIP:
                                continue
                            if m not in fields[t]:
                                found += 1
                                print('%s: %s.%s (%s has no field %s)' % (p, v, m, t, m))
                                continue
                            inc = fields[t][m]
                            if inc in fields:
                                for m2 in sorted(set(re.findall(r'\b%s\??\.%s\??\.(\w+)' % (v, m), part))):
                                    if m2 not in fields[inc] and m2 not in SKIP:
                                        found += 1
                                        print('%s: %s.%s.%s (%s has no field %s)' % (p, v, m, m2, inc, m2))
    sys.exit(1 if found else 0)


if __name__ == '__main__':
    main()
