#!/usr/bin/env bash
# Maven knows nothing of AARs. Run by exec-maven-plugin in generate-sources, this script
#  1. unpacks every AAR that Maven resolved (listed, in resolution order, in $BUILD_DIR/aars.classpath by
#     dependency:build-classpath) to $AAR_DIR/<artifactId>-<version>/, and patches the aapt2-era values XML
#     so that aapt v1 accepts it;
#  2. extracts each AAR's classes.jar and libs/*.jar into $CLASSES_DIR (target/classes, which is on the javac,
#     kotlinc and surefire class paths), or into $TEST_CLASSES_DIR for test-scoped AARs (those missing from
#     $BUILD_DIR/aars-main.classpath, e.g. Robolectric's androidx.test:monitor);
#  3. runs Debian's aapt (v1) once over the app's res/ and every AAR's res/ (overlays: app first), writing
#     $BUILD_DIR/resources.ap_ (Robolectric reads it), the app's R.java and $BUILD_DIR/aapt/R.txt;
#  4. writes an R.java for every AAR package whose R.txt lists symbols, holding those symbols with the
#     app's final ids (like the Android Gradle plugin; aapt's --extra-packages would copy the whole R into
#     every package, ~2 MB of source each).
# Needs: bash, aapt, android-framework-res, unzip  (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${AAR_DIR:?}" "${GEN_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${R_MODE:=slim}"
: "${EXTRA_PACKAGES:=}" # extra packages that get a full copy of the app's R (aapt --extra-packages)   # slim (per-library R from R.txt) | full (aapt --extra-packages)
: "${MAX_RES_API:=29}" # API level of $FRAMEWORK_RES: AAR res dirs qualified -vNN above it are dropped

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

manifest="$BASEDIR/src/main/AndroidManifest.xml"
res="$BASEDIR/src/main/res"
assets="$BASEDIR/src/main/assets"
apk="$BUILD_DIR/resources.ap_"
stamp="$BUILD_DIR/aapt.stamp"
mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

# ---- 1 + 2: unpack AARs (once per AAR: a marker file records it) ----------------------------------------
aars=()
if [ -s "$BUILD_DIR/aars.classpath" ]; then
  IFS=: read -r -a aars < "$BUILD_DIR/aars.classpath" || true   # the file has no final newline
fi
main_aars=":$(cat "$BUILD_DIR/aars-main.classpath" 2>/dev/null || true):"
aar_dirs=()
for aar in "${aars[@]}"; do
  d="$AAR_DIR/$(basename "$aar" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d"
    dest="$CLASSES_DIR"
    [[ "$main_aars" == *":$aar:"* ]] || dest="$TEST_CLASSES_DIR"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
    done
    # Resources for API levels above the framework-res.apk's can't link against it (e.g. material >= 1.6.0's
    # values-v31 names @android:color/system_neutral1_1000): drop them; Robolectric falls back to the
    # unqualified ones.
    for q in "$d"/res/*-v[0-9]*; do
      [ -d "$q" ] || continue
      if [[ "$(basename "$q")" =~ -v([0-9]+)(-|$) ]] && [ "${BASH_REMATCH[1]}" -gt "$MAX_RES_API" ]; then
        echo "aapt: dropping $(basename "$d")/res/$(basename "$q") (above API $MAX_RES_API)" >&2
        rm -rf "$q"
      fi
    done
    # aapt v1 compatibility, applied to our private copy of the AAR's values XML:
    #  - <id name="x"/> is aapt2-only shorthand for <item type="id" name="x"/>
    #  - <attr name="android:x" format="..."/> inside a declare-styleable re-defines a framework attribute
    #    ("Attribute "android:x" has already been defined"): drop the format.
    #  - <dimen name="x">30%</dimen> ("Fraction types not allowed"): say it is a fraction-valued dimen.
    if compgen -G "$d/res/values*/*.xml" >/dev/null; then
      sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        "$d"/res/values*/*.xml
    fi
    touch "$d/.unpacked"
  fi
  aar_dirs+=("$d")
done
# Not ours, and harmful in target/classes (a module-info.class there would switch surefire to the module path).
for c in "$CLASSES_DIR" "$TEST_CLASSES_DIR"; do
  rm -rf "$c/module-info.class" "$c/META-INF/versions" "$c/META-INF/MANIFEST.MF"
done

# ---- 3: aapt, unless nothing changed since the last run --------------------------------------------------
if [ -f "$apk" ] && [ -f "$stamp" ] && [ -d "$GEN_DIR" ] \
   && [ -z "$(find "$res" "$manifest" "$BUILD_DIR/aars.classpath" "$0" \
              $( [ -d "$assets" ] && echo "$assets") -newer "$stamp" -print -quit)" ]; then
  echo "aapt: up to date"
  exit 0
fi

res_dirs=("$res")
declare -A pkg_rtxt=()          # package -> R.txt files of the AARs with that package
for d in "${aar_dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_dirs+=("$d/res")
  fi
  if [ -s "$d/R.txt" ]; then    # the library's code reads R fields of its own package
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkg_rtxt[$p]="${pkg_rtxt[$p]:-} $d/R.txt"
  fi
done

# aapt v1 needs an id declared before a layout uses it as @id/x (aapt2 does not): declare every @+id/x of
# every res/ dir up front in a generated values file, added as the lowest-priority overlay.
ids_res="$BUILD_DIR/aapt-ids/res"
mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_dirs[@]}" | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_res/values/ids.xml"
res_dirs+=("$ids_res")

res_args=()
for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")
extra_args=()
# The app's code also reads its whole R under these packages (the maker's support library).
[ -n "${EXTRA_PACKAGES:-}" ] && extra_args=(--extra-packages "$EXTRA_PACKAGES")
if [ "$R_MODE" = full ] && [ "${#pkg_rtxt[@]}" -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${!pkg_rtxt[@]}" | sort | paste -sd: -)")
fi

rm -rf "$GEN_DIR" "$BUILD_DIR/aapt" && mkdir -p "$GEN_DIR" "$BUILD_DIR/aapt"
# (no --no-crunch: it would also leave .9.png files uncompiled, without their npTc chunk)
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN_DIR" \
  "${extra_args[@]}" \
  --output-text-symbols "$BUILD_DIR/aapt" \
  -F "$apk"
{ set +x; } 2>/dev/null

# ---- 4: per-library R classes from the libraries' R.txt with the app's ids -------------------------------
if [ "$R_MODE" = slim ]; then
  for p in "${!pkg_rtxt[@]}"; do
    out="$GEN_DIR/${p//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    # shellcheck disable=SC2086
    sort -u ${pkg_rtxt[$p]} | sort -s -k2,2 | awk -v pkg="$p" -v appR="$BUILD_DIR/aapt/R.txt" '
      BEGIN {
        while ((getline line < appR) > 0) {
          n = split(line, f, " "); key = f[2] " " f[3]
          val[key] = (f[1] == "int[]") ? substr(line, index(line, "{")) : f[4]
        }
        print "/* Generated by build/android-res.sh from the AAR R.txt and the app R.txt. */"
        print "package " pkg ";"
        print ""
        print "public final class R {"
        print "  private R() {}"
      }
      {
        key = $2 " " $3
        if (!(key in val)) { missing++; next }
        if ($2 != cls) {
          if (cls != "") print "  }"
          cls = $2
          print "  public static final class " cls " {"
          print "    private " cls "() {}"
        }
        if ($1 == "int[]") print "    public static final int[] " $3 " = " val[key] ";"
        else               print "    public static final int " $3 " = " val[key] ";"
      }
      END {
        if (cls != "") print "  }"
        print "}"
        if (missing) printf("%s: %d R.txt symbols not in the app resources (skipped)\n", pkg, missing) > "/dev/stderr"
      }' > "$out"
  done
fi
touch "$stamp"
