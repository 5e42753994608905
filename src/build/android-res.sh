#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links the resources with Debian's aapt and writes R,
# the resource apk and Robolectric's test_config.properties.  Usage: android-res.sh TARGET_DIR
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar/main" "$target/classes" "$target/generated-sources/r" "$target/android" \
         "$target/generated-test-resources/com/android/tools"
stamp="$target/aar/.stamp"
res_args=()
asset_args=()
for aar in "$target"/aar-files/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/main/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" && rm -rf "$dir/jni"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ]; then
      # aapt (v1) cannot read three things that AGP-built AARs hold
      find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[a-z]*" name="(android:[A-Za-z]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#"@id/#"@+id/#g'
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done
for aar in "$target"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  mkdir -p "$target/test-classes"
  unzip -p "$aar" classes.jar > "$target/aar/test.jar" && unzip -q -o "$target/aar/test.jar" -d "$target/test-classes"
done
touch "$stamp"
[ -d "$root/src/main/assets" ] && asset_args=(-A "$root/src/main/assets" "${asset_args[@]}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" --extra-packages com.facebook \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

# library packages reach the app's ids through subclasses of the app's R classes
app_r="$target/generated-sources/r/com/ixvonor/Hippy/R.java"
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$app_r"
types=$(grep -oE 'public static class [a-z_]+' "$app_r" | awk '{print $4}')
for dir in "$target"/aar/main/*; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.ixvonor.Hippy ] || continue
  out="$target/generated-sources/r/${pkg//.//}"
  mkdir -p "$out"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends com.ixvonor.Hippy.R.$t {}"; done
    echo "}"; } > "$out/R.java"
done

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.ixvonor.Hippy
PROPS
