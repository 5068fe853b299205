#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources after the AARs are copied to
# target/aars: unpacks them, puts each AAR's classes on the class path (target/classes), links the manifest, the
# app's res and assets and every AAR's res with aapt into the resource package that Robolectric
# loads, writes the R classes of the libraries and of the packages the code names, and tells
# Robolectric where the package is (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
out=target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
mkdir -p "$out/classes/com/android/tools" "$out/aar" "$gen" src/main/assets

res=(-S src/main/res)
pkgs=(com.meizu.common com.norrovex.cm.base com.meizu.colorthemes com.meizu.flyme.policy.sdk flyme.support.v7.appcompat)
for file in "$out"/aars/*.aar; do
  aar=$out/aar/$(basename "$file" .aar)
  if [ ! "$aar" -nt "$file" ]; then
    rm -rf "$aar"
    unzip -qqo "$file" -d "$aar" -x 'jni/*' 'assets/*' 'lint.jar' 'proguard*' 'R.txt' 'public.txt' 2>/dev/null || true
    # Spelled for aapt: ids as items, no formats on the framework's own attributes.
    find "$aar/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} + 2>/dev/null || true
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"

# The first commit holds these packages' drawable ids as top-level R$drawable classes.
for p in com/meizu/colorthemes com/meizu/flyme/policy/sdk flyme/support/v7/appcompat; do
  perl -0pi -e 's/\n    public static final class drawable \{.*?\n    \}//s' "$gen/$p/R.java"
done
# The manifest's own package has no code; the app's R classes are the first commit's.
rm -rf "$gen/com/flyme"

cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
