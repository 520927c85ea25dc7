#!/bin/bash
# Run by android-libs (generate-resources), after maven-dependency-plugin copied the AARs
# to TARGET/aars/{main,test} (file names groupId.artifactId-version.aar) and the Jetifier
# jars to TARGET/jetifier-tool:
#  1. Jetifier over every non-androidx AAR whose classes still use android.support.*
#     (scwang refresh-*, arouter-api, subsampling-scale-image-view here)
#  2. unpack each AAR to TARGET/aars/<set>/<name>/ and unzip its classes.jar and libs/*.jar
#     into TARGET/classes (main) or TARGET/test-classes (test)
#  3. rewrite the unpacked res/values*.xml where Debian's aapt (v1) rejects aapt2 syntax
# usage: android-libs.sh TARGETDIR JAVA
set -euo pipefail
TARGET=$1 JAVA=$2
SCRIPTS=$(cd "$(dirname "$0")" && pwd)
AARS=$TARGET/aars

# --- 1. Jetifier -----------------------------------------------------------------------
todo=()
for aar in "$AARS"/main/*.aar "$AARS"/test/*.aar; do
  [ -e "$aar" ] || continue
  case $(basename "$aar") in androidx.*|com.android.support.*) continue ;; esac
  unzip -p "$aar" classes.jar > "$TARGET/.probe.jar" 2>/dev/null || continue
  n=$(unzip -p "$TARGET/.probe.jar" 2>/dev/null | grep -a -c 'android/support/' || true)
  if [ "${n:-0}" -gt 0 ]; then todo+=("$aar"); fi
done
rm -f "$TARGET/.probe.jar"
if [ ${#todo[@]} -gt 0 ]; then
  echo "jetifier: ${todo[*]##*/}"
  rm -rf "$AARS/jetified"
  "$JAVA" -cp "$TARGET/jetifier-tool/*" "$SCRIPTS/Jetify.java" "$AARS/jetified" "${todo[@]}"
  for aar in "${todo[@]}"; do mv -f "$AARS/jetified/$(basename "$aar")" "$aar"; done
fi
# the ARouter annotation processor names android.support.v4.app.Fragment: jetify it for kapt
"$JAVA" -cp "$TARGET/jetifier-tool/*" "$SCRIPTS/Jetify.java" "$TARGET/tools/jetified" "$TARGET/tools/arouter-compiler-1.5.2.jar"

# --- 2. unpack ---------------------------------------------------------------------------
unpack() { # set classes-dest
  local set=$1 dest=$2 aar d j
  mkdir -p "$dest"
  for aar in "$AARS/$set"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
    for j in "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  return 0
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"

# --- 3. aapt (v1) fixups on library resources --------------------------------------------
#  <id name="x"/>  ->  <item type="id" name="x"/>           ("Found tag id where item is expected")
#  <attr name="android:foo" format="..."/> in a declare-styleable: drop the format
#                                                           ("Attribute android:foo has already been defined")
find "$AARS/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -E -i \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
echo "android-libs: $(ls -d "$AARS"/main/*/ | wc -l) main AARs, $(ls -d "$AARS"/test/*/ 2>/dev/null | wc -l) test AARs unpacked"
