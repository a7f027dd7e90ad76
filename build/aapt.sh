#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved onto the class paths and runs Debian's aapt,
# which makes R for the app and its libraries and the resource package Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/assets" "$T/classes" "$T/test-classes"

unpack() { # $1 list file, $2 class folder, $3 prefix
  local n=0 aar dir
  [ -s "$1" ] || return 0
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); dir="$T/aars/$3$n"
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    echo "$dir"
  done
}
unpack "$T/aars.txt" "$T/classes" m > "$T/aar-dirs.txt"
unpack "$T/test-aars.txt" "$T/test-classes" t > /dev/null

res=(-S src/main/res)
pkgs=()
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
while read -r dir; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < "$T/aar-dirs.txt"
extra=$(printf '%s\n' "${pkgs[@]}" com.bridano.sdkandroid | sort -u | paste -sd:)

aapt package -f -m -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" -A "$T/assets" \
  --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belberio.apps.quiztube
CONF
