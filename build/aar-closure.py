#!/usr/bin/env python3
"""Dev-time helper (not part of the build): resolve the transitive closure of Android (AAR) roots the way
Gradle would (highest requested version wins), reading POMs from ~/.m2 and fetching missing ones with
`mvn dependency:get`. Prints a flat <dependencies> block: every artifact with its real type (aar/jar) and
`<exclusions>*:*</exclusions>`, because Google's POMs often omit <type>aar</type> (Maven then looks for a
.jar that does not exist) and Maven's nearest-wins would otherwise pick too-old versions.

usage: aar-closure.py [@argsfile] [--pom pom.xml] [--align groupId ...] [--pin g:a=v ...] [--skip g:a ...] [--type g:a=aar ...] g:a:v [g:a:v ...]
  --pom: replace the text between the "BEGIN android closure" and "END android closure" comment lines
         of that pom instead of printing.
"""
import os, re, subprocess, sys
import xml.etree.ElementTree as ET

REPO = os.path.expanduser("~/.m2/repository")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 0, "rc": 0}.get(re.sub(r"\d+", "", p).lower(), 1)
            out.append((rank, 0, p))
    return out + [(1, 0, "")]   # final > alpha/beta/rc of same prefix

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(g, a, v, required=True):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(["mvn", "-q", f"{DEP_PLUGIN}:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       check=False, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(p):
        if not required:
            return None
        sys.exit(f"cannot fetch POM {g}:{a}:{v}")
    return p

def text(e, tag, ns):
    x = e.find(f"{ns}{tag}")
    return x.text.strip() if x is not None and x.text else None

_cache = {}
def read_pom(g, a, v):
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    root = ET.parse(fetch(g, a, v)).getroot()
    ns = re.match(r"\{.*\}", root.tag)
    ns = ns.group(0) if ns else ""
    props = {"project.version": v, "project.groupId": g, "version": v}
    pe = root.find(f"{ns}properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(ns, "")] = (c.text or "").strip()
    def sub(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = text(root, "packaging", ns) or "jar"
    # Gradle constraints (e.g. "keep all androidx.lifecycle artifacts at one version") are published as the
    # POM's <dependencyManagement>; like Gradle, they count as requests for artifacts that are in the graph.
    cons = []
    dm = root.find(f"{ns}dependencyManagement/{ns}dependencies")
    if dm is not None:
        for d in dm.findall(f"{ns}dependency"):
            cv = sub(text(d, "version", ns) or "")
            m = re.fullmatch(r"\[([^,\]]+)\]", cv) or re.fullmatch(r"\[([^,\]]+),.*", cv)
            if m:
                cv = m.group(1)
            if text(d, "type", ns) != "pom" and cv:
                cons.append((f"{text(d, 'groupId', ns)}:{text(d, 'artifactId', ns)}", cv))
    deps = []
    de = root.find(f"{ns}dependencies")
    if de is not None:
        for d in de.findall(f"{ns}dependency"):
            scope = text(d, "scope", ns) or "compile"
            if scope in ("test", "provided", "system") or text(d, "optional", ns) == "true":
                continue
            dv = sub(text(d, "version", ns) or "")
            m = re.fullmatch(r"\[([^,\]]+)\]", dv) or re.fullmatch(r"\[([^,\]]+),.*", dv)
            if m:
                dv = m.group(1)
            if not dv:   # version from a parent POM's dependencyManagement: annotations only, leave them out
                print(f"warning: {g}:{a}:{v} names {text(d, 'groupId', ns)}:{text(d, 'artifactId', ns)} without a version; left out", file=sys.stderr)
                continue
            deps.append((text(d, "groupId", ns), text(d, "artifactId", ns), dv, text(d, "type", ns) or "jar"))
    _cache[key] = (packaging, deps, cons)
    return _cache[key]

def main(argv):
    pins, skips, roots, pom, aligns, types = {}, set(), [], None, set(), {}
    expanded = []
    for x in argv:   # @file: arguments from a file, one per line or space separated, '#' comments
        if x.startswith("@"):
            for line in open(x[1:]):
                expanded += line.split("#", 1)[0].split()
        else:
            expanded.append(x)
    argv = expanded
    it = iter(argv)
    for x in it:
        if x == "--pom":
            pom = next(it)
        elif x == "--pin":
            ga, v = next(it).split("=")
            pins[ga] = v
        elif x == "--align":
            aligns.add(next(it))
        elif x == "--skip":
            skips.add(next(it))
        elif x == "--type":
            ga, t = next(it).split("=")
            types[ga] = t
        else:
            g, a, v = x.split(":")[:3]
            roots.append((g, a, v))
    selected = {}
    for g, a, v in roots:
        selected[f"{g}:{a}"] = v
    selected.update(pins)
    while True:
        requests, edges, seen, queue = {}, [], set(), [f"{g}:{a}" for g, a, _ in roots]
        constraints = []
        for ga in queue:
            requests.setdefault(ga, set()).add(selected[ga])
        while queue:
            ga = queue.pop(0)
            if ga in seen:
                continue
            seen.add(ga)
            g, a = ga.split(":")
            _, deps, cons = read_pom(g, a, selected[ga])
            constraints.extend(cons)
            for dg, da, dv, dt in deps:
                dga = f"{dg}:{da}"
                if dga in skips:
                    continue
                edges.append((ga, dga, dv, dt))
                requests.setdefault(dga, set()).add(dv)
                if dga not in selected:
                    selected[dga] = dv
                queue.append(dga)
        for cga, cv in constraints:
            if cga in seen and cga not in skips:
                requests.setdefault(cga, set()).add(cv)
        # --align GROUP: every artifact of that groupId at the group's highest version, where it exists
        for grp in aligns:
            members = [ga for ga in seen if ga.split(":")[0] == grp]
            if members:
                top = max((max(requests[ga], key=vkey) for ga in members), key=vkey)
                for ga in members:
                    if fetch(*ga.split(":"), top, required=False):
                        requests[ga].add(top)
        changed = False
        for ga, vs in requests.items():
            best = pins.get(ga) or max(vs, key=vkey)
            if selected.get(ga) != best:
                selected[ga] = best
                changed = True
        if not changed:
            break
    # report
    for ga, v in pins.items():
        top = max(requests.get(ga, {v}), key=vkey)
        if ga in seen and vkey(top) > vkey(v):
            print(f"WARNING: {ga} pinned to {v} below the {top} that the graph asks for: expect NoSuchMethodError/"
                  f"NoClassDefFoundError at run time", file=sys.stderr)
    print("<!-- closure (Gradle-style highest version); requested versions in brackets -->", file=sys.stderr)
    for ga in sorted(seen):
        g, a = ga.split(":")
        pk = types.get(ga, read_pom(g, a, selected[ga])[0])
        reqs = sorted(requests.get(ga, []), key=vkey)
        print(f"  {ga}:{selected[ga]} ({pk}) requested {reqs}", file=sys.stderr)
    mistyped = sorted({(s, d) for s, d, _, t in edges
                       if t != "aar" and read_pom(*d.split(":"), selected[d])[0] == "aar"})
    if mistyped:
        print("<!-- POM edges naming an AAR without <type>aar</type>: -->", file=sys.stderr)
        for s, d in mistyped:
            print(f"  {s} -> {d}", file=sys.stderr)
    # Declaration order = Maven's class-path order = aapt overlay priority: roots as given, then every
    # library before its own dependencies (topological), ties in discovery order.
    order = {ga: i for i, ga in enumerate(dict.fromkeys([f"{g}:{a}" for g, a, _ in roots] + [d for _, d, _, _ in edges]))}
    deps_of = {}
    for s_, d_, _, _ in edges:
        deps_of.setdefault(s_, set()).add(d_)
    indeg = {ga: 0 for ga in seen}
    for s_ in seen:
        for d_ in deps_of.get(s_, ()):
            if d_ in indeg and d_ != s_:
                indeg[d_] += 1
    ready = sorted([ga for ga in seen if indeg[ga] == 0], key=order.get)
    topo = []
    while ready:
        ga = ready.pop(0)
        topo.append(ga)
        for d_ in deps_of.get(ga, ()):
            if d_ in indeg and d_ != ga:
                indeg[d_] -= 1
                if indeg[d_] == 0:
                    ready.append(d_)
        ready.sort(key=order.get)
    topo += [ga for ga in sorted(seen, key=order.get) if ga not in topo]   # cycles, if any
    out = []
    for ga in topo:
        g, a = ga.split(":")
        pk = types.get(ga, read_pom(g, a, selected[ga])[0])
        t = f"\n      <type>{pk}</type>" if pk in ("aar", "pom") else ""   # pom: e.g. kotlin-stdlib-common 2.x
        out.append(f"""    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{selected[ga]}</version>{t}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""")
    block = "\n".join(out) + "\n"
    if pom is None:
        sys.stdout.write(block)
        return
    text = open(pom).read()
    b = text.index("\n", text.index("-->", text.index("BEGIN android closure"))) + 1
    e = text.rindex("\n", 0, text.index("END android closure")) + 1
    open(pom, "w").write(text[:b] + block + text[e:])
    print(f"updated {pom}", file=sys.stderr)

if __name__ == "__main__":
    main(sys.argv[1:])
