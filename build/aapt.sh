#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#   aapt.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
# Inputs : TARGETDIR/aar/main.txt and TARGETDIR/aar/test.txt, ':'-separated lists of .aar files
#          (written by maven-dependency-plugin:build-classpath, in dependency declaration order).
# Outputs: TARGETDIR/aar/<name>/          unpacked AARs
#          TARGETDIR/classes/             classes.jar of every compile-scope AAR (on javac + surefire class path)
#          TARGETDIR/test-classes/        classes.jar of test-only AARs (androidx.test:monitor, ...)
#          TARGETDIR/generated-sources/aapt/   R.java for the app package and every library package
#          TARGETDIR/resources.ap_        compiled resources + binary manifest (Robolectric's android_resource_apk)
#          TARGETDIR/test-classes/com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=$1
TARGET=$2
APP_PACKAGE=$3
FRAMEWORK_RES=$4

# Debian's aapt, its framework-res.apk and unzip are installed when missing.
if ! command -v unzip >/dev/null || ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
  $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res unzip >&2
fi

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
mkdir -p "$AAR_DIR" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"
rm -rf "$GEN" && mkdir -p "$GEN"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$AAR_DIR/main.txt")
mapfile -t TEST_AARS < <(read_list "$AAR_DIR/test.txt")

unpack() { # aar -> unpacked dir (cached by name)
  local aar=$1 dir=$AAR_DIR/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir" && touch "$dir/.done"
  fi
  echo "$dir"
}

extract_classes() { # dir dest
  if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -d "$2"; fi
  if [ -d "$1/libs" ]; then for j in "$1"/libs/*.jar; do unzip -qo "$j" -d "$2"; done; fi
  return 0
}

RES_ARGS=()
if [ -d "$APP_RES" ]; then RES_ARGS+=(-S "$APP_RES"); fi
EXTRA_PACKAGES=()
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(unpack "$aar")
  extract_classes "$dir" "$TARGET/classes"
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  # Library code reads its own package's R fields: generate an R for every library whose R.txt is not empty.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then EXTRA_PACKAGES+=("$pkg"); fi
  fi
done
for aar in "${TEST_AARS[@]}"; do
  if [ -n "${IS_MAIN[$aar]:-}" ]; then continue; fi
  dir=$(unpack "$aar")
  extract_classes "$dir" "$TARGET/test-classes"
done

EXTRA=$(printf '%s\n' "${EXTRA_PACKAGES[@]}" | sort -u | paste -sd: -)

# aapt v1: the first -S wins on duplicates; --auto-add-overlay lets later dirs add new resources.
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# Robolectric reads this from the test class path (what the Android Gradle plugin writes for
# includeAndroidResources = true).
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "aapt: R generated for $APP_PACKAGE and $(echo "$EXTRA" | tr ':' ' ')"
