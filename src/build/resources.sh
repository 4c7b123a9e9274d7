#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the support-library AARs, makes the
# bundled database asset from its SQL, links the resources with aapt into R.java and a
# resource APK, and writes the file through which Robolectric finds them.
set -e
BASE="$(cd "$(dirname "$0")/../.." && pwd)"
OUT="$1"
MAIN="$BASE/src/main"
mkdir -p "$OUT/classes" "$OUT/aar-classes" "$OUT/aar-unpacked" "$OUT/test-classes/com/android/tools"

# AARs: main ones' classes into the build's classes, test-only ones onto the test class path
RES_ARGS=()
PKGS=()
for aar in "$OUT"/aars-all/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$OUT/aar-unpacked/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
  target="$OUT/aar-classes"
  if [ -f "$OUT/aars/$name.aar" ]; then target="$OUT/classes"; fi
  if [ -f "$dir/classes.jar" ]; then (cd "$target" && unzip -qo "$dir/classes.jar"); fi
  if [ -f "$OUT/aars/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# assets, with the database made from its SQL
rm -rf "$OUT/assets" && mkdir -p "$OUT/assets"
cp -r "$MAIN/assets/." "$OUT/assets/" 2>/dev/null || true
sqlite3 "$OUT/assets/dmrcSqlite.sqlite" < "$MAIN/sql/dmrcSqlite.sql"

# resources
rm -rf "$OUT/generated-sources/r" && mkdir -p "$OUT/generated-sources/r"
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" \
  -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" "${RES_ARGS[@]}" -A "$OUT/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
# the sources hold com.soldevik.dmrc.Manifest already
rm -f "$OUT/generated-sources/r/com/soldevik/dmrc/Manifest.java"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.soldevik.dmrc
PROPS
