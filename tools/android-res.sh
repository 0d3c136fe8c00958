#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied, puts their classes on the class path (target/classes),
# links their resources with the app's through Debian's aapt, writes the R classes and Robolectric's
# test_config.properties.  Usage: android-res.sh BASEDIR TARGETDIR PACKAGE
set -euo pipefail
base=$1; target=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$aars" "$target/classes" "$gen" "$target/test-classes/com/android/tools"
stamp=$target/aars.stamp
list=$(cd "$target/aar-files" && find . -name '*.aar' | sort)
resdirs=(); pkgs=()
for a in $list; do
  d=$aars/${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$target/aar-files/$a" -d "$d"
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      sed -i -e 's#<attr name="android:lStar"/>##g' -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
             -e 's#<id name="\([^"]*\)">#<item type="id" name="\1">#g' "$v"
    done
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*.version' || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" || true; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$p" ] && [ "$p" != "$pkg" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  "${assets[@]}" -I "$fw" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_" >/dev/null
# androidx.core reads ColorStateListItem_android_lStar, which framework-res 29 lacks
for r in $(find "$gen" -name R.java); do
  if grep -q 'int ColorStateListItem_lStar' "$r" && ! grep -q 'ColorStateListItem_android_lStar' "$r"; then
    sed -i 's#^\(\s*\)public static final int ColorStateListItem_lStar=\([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#' "$r"
  fi
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
P
