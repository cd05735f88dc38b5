#!/usr/bin/env bash
# Android build step for a plain Maven build (no Android SDK, no Gradle).
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin
# copied every AAR to $TARGET/aar-files/.
#  1. unpacks each AAR to $TARGET/aar/NAME/
#  2. extracts its classes.jar into $CLASSES (target/classes), so the
#     classes are on the compile and test class path
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res/, writing R.java for the
#     app package and every library package to $TARGET/generated-sources/r, and the
#     resources APK that Robolectric loads to $TARGET/resources.ap_
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
TARGET=${TARGET:-target}
CLASSES=${CLASSES:-$TARGET/classes}
JAR=${JAR:-jar}
JAVA=${JAVA:-java}
JETIFY=${JETIFY:-}            # space-separated AAR artifactIds built against the old support library
JETIFIER_CP=${JETIFIER_CP:-}  # class path of jetifier-processor (antrun's plugin class path)

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

TARGET=$(cd "$TARGET" && pwd)
mkdir -p "$CLASSES"; CLASSES=$(cd "$CLASSES" && pwd)

# 1 + 2: unpack AARs (only when the .aar is newer than its unpacked copy)
mkdir -p "$TARGET/aar"
for aar in "$TARGET"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$TARGET/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    src_aar=$aar
    if [[ " $JETIFY " == *" $name "* ]]; then   # android.support.* -> androidx.*
      src_aar="$TARGET/aar-files/$name.jetified"
      "$JAVA" -cp "$JETIFIER_CP" src/build/Jetify.java "$aar" "$src_aar"
    fi
    (cd "$dir" && "$JAR" xf "$src_aar")
    # aapt v1 can't read two things that aapt2-built AARs contain; rewrite them:
    #  <id name="x"/>  ->  <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> in a declare-styleable -> <attr name="android:alpha"/>
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      #  a layout that refers to an id declared further down ("@id/x") -> "@+id/x"
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    [ ! -f "$dir/classes.jar" ] || (cd "$CLASSES" && "$JAR" xf "$dir/classes.jar")
    touch "$dir/.done"
  fi
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"

# 3: aapt
GEN="$TARGET/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
res_args=(-S src/main/res)          # the app's own res first: the first -S wins
pkgs=(${EXTRA_PACKAGES:-})            # the app's own library packages get the same ids
for dir in "$TARGET"/aar/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  res_args+=(-S "$dir/res")
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $TARGET/resources.ap_"
