#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes) and links the resources with Debian's aapt:
# R for com.pribevel.android and for each library that has resources, and target/resources.ap_ for Robolectric.
# Arguments: the target folder and framework-res.apk.
set -euo pipefail
target=$1; framework=$2; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(); pkgs=()
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar); aar="$target/aars/$name/"
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  out="$target/classes"; [ "$name" = monitor ] && out="$target/test-classes"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 1 ]; }  # 1: only warnings, e.g. an empty classes.jar
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$out" || true; }  # Kotlin finds top-level functions of a library through these
  done
  [ "$name" = monitor ] && continue
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.facebook)  # the code names com.facebook.R.id.* (the SDK's R before it was split into modules)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pribevel.android
PROPS
