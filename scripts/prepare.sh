#!/usr/bin/env bash
# Runs before compile (maven-antrun, generate-sources):
#  1. unpacks each AAR that maven-dependency-plugin copied into target/aars: its classes.jar
#     (and libs/*.jar) into target/classes, its res/ handed to aapt;
#  2. makes every R class with Debian's aapt: one for the manifest's package, one for each AAR,
#     one for each package of the code that uses R and holds no R.java of its own;
#  3. compiles the .proto schemas of src/main/proto with Debian's protoc (3.21, as protobuf-java
#     in the pom) into target/generated-sources/proto;
#  4. builds the C stand-ins of the native libraries (stubs/native) into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/native

res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
    done
    rm -rf $T/classes/META-INF
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# An attribute that two AARs define (swipelayout's and superrecyclerview's drag_edge and show_mode,
# in incompatible formats) keeps the first AAR's definition; the later AAR's become references to it.
python3 - "${res_args[@]}" <<'PY'
import glob, re, sys
dirs = [a for a in sys.argv[1:] if a != '-S']
first = {}
for d in dirs:
    for f in sorted(glob.glob(d + '/values*/*.xml')):
        s = open(f, encoding='utf-8').read()
        def keep(m):
            name = re.search(r'name="([^"]+)"', m.group(0)).group(1)
            first.setdefault(name, d)
            return m.group(0) if first[name] == d else '<attr name="%s"/>' % name
        t = re.sub(r'<attr\b[^>]*(?<!/)>(?:(?!</attr>).)*?</attr>|<attr\b[^>]*\bformat="[^"]*"[^>]*/>', keep, s, flags=re.S)
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)
PY

# the code's R packages: imported R classes, and packages whose files use R unqualified
code_pkgs=$( (grep -rhoE '^import [A-Za-z0-9_.]+\.R;' src/main/java | sed -E 's/^import (.*)\.R;/\1/';
  grep -rlE '(^|[^A-Za-z0-9_.])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|raw|mipmap|integer|bool|xml|menu|plurals|animator|interpolator)\.' $(ls -d src/main/java stubs 2>/dev/null) \
   | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R;' | xargs -r grep -hoE '^package [A-Za-z0-9_.]+' | sed 's/^package //') | sort -u || true)
own=$(find src/main/java -name R.java | xargs -r grep -hoE '^package [A-Za-z0-9_.]+' | sed 's/^package //' | sort -u)
for p in $code_pkgs; do
  echo "$own" | grep -qx "$p" || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)

GEN=${GEN:-$T/generated-sources/r}
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I $FRAMEWORK -J "$GEN" -F "${APK:-$T/resources.ap_}" \
  --extra-packages "$extra"

# protobuf messages
PROTO=$T/generated-sources/proto
rm -rf "$PROTO" && mkdir -p "$PROTO"
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  protoc -Isrc/main/proto --java_out="$PROTO" src/main/proto/*.proto
fi

# native stand-ins
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  lib=$(basename "$c" .c)
  if [ ! -f $T/native/lib$lib.so ] || [ "$c" -nt $T/native/lib$lib.so ]; then
    gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o $T/native/lib$lib.so "$c"
  fi
done
