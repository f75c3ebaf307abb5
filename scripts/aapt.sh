#!/usr/bin/env bash
# Takes each AAR (copied to target/aar-files by the build) apart into target/aars/<name>, then,
# with Debian's aapt, turns the app's manifest and res/ plus every AAR's res/ into
# target/app.ap_ and the R classes of the app and of each library package.
# Also writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
for file in "$out"/aar-files/*.aar; do
  dir="$out/aars/$(basename "$file" .aar)"
  [ "$dir/AndroidManifest.xml" -nt "$file" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$file" && touch AndroidManifest.xml)
done
res_dirs=()
packages=()
for aar in "$out"/aars/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar/res" ] || continue
  # Three things old aapt rejects in current AAR resources (see ../shared/android-build.md).
  find "$aar/res" -name '*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)"/<item type="id" name="\1"/g' \
    -e '/android:lStar/d' {} +
  res_dirs+=(-S "$aar/res")
done
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
# The ad test tools (a copy in src/main/java) read their resources, kept in src/main/res, as this R.
packages+=(com.tradplus.meditaiton.tools)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/app.ap_" --extra-packages "$extra"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/app.ap_
android_custom_package=com.valbebex.app
PROPS
