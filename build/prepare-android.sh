#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars (their classes into TARGET/classes, where the
# compilers and Surefire see them), then links the app's resources and the AARs' resources with
# Debian's aapt (Android 10) into R classes (the app's and each library's package) and the resource
# package that Robolectric loads. Usage: prepare-android.sh TARGET_DIR
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res=$target/aar-res
mkdir -p "$target/classes"
rm -rf "$res" && mkdir -p "$res"
args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # A jar that holds only META-INF leaves nothing to unpack (unzip's 11).
      [ ! -f "$jar" ] || unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]
      # Kotlin finds a library's top-level functions (such as Compose's Int.dp) through its module
      # file: keep those (unzip's 11 when the jar has none).
      [ ! -f "$jar" ] || unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" || [ $? -eq 11 ]
    done
  fi
  [ -d "$dir/res" ] || continue
  # Android 10's aapt knows no framework attribute newer than API 29, nor resource folders
  # qualified for newer APIs: leave those out of the copy it reads.
  cp -r "$dir/res" "$res/$name"
  find "$res/$name" -maxdepth 1 -type d -regex '.*-v3[0-9]$' -exec rm -rf {} +
  # Nor does it know <id> and <macro> tags or a re-declared framework attribute's format: write
  # each in the older form. PinView declares Material's cursorColor again with another format.
  find "$res/$name" -name '*.xml' -exec sed -i -E \
    -e '/"android:(lStar|windowSplashScreen[A-Za-z]*)"/d' \
    -e 's|<id name="([^"]*)"/>|<item name="\1" type="id"/>|' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/' \
    -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' {} +
  # It reads a layout once, so an id named before the view that declares it must declare it too.
  find "$res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  [ "$name" != io.github.chaosleung.pinview ] ||
    sed -i 's/<attr format="[^"]*" name="cursorColor"/<attr name="cursorColor"/' "$res/$name/values/values.xml"
  if grep -q '<macro ' "$res/$name/values/values.xml" 2>/dev/null; then
    # A macro stands for its value wherever it is named.
    perl -0 -i -e 'my $v = join "", <STDIN>; my %m = $v =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g;
      1 while grep { s{\@macro/(\w+)}{$m{$1}}g } values %m;
      local $/; while (my $f = shift @ARGV) { open my $in, "<", $f; my $t = <$in>; close $in;
        $t =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g; $t =~ s{\@macro/(\w+)}{$m{$1}}g;
        open my $out, ">", $f; print $out $t; close $out }' \
      $(grep -rl '@macro/\|<macro ' "$res/$name") < "$res/$name/values/values.xml"
  fi
  args+=(-S "$res/$name")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$target/app-src" -F "$target/app.ap_" \
  --extra-packages "$extra:app"
# Without android:lStar (left out above) the styleable ColorStateListItem lacks the index that
# androidx.core reads for it: give that index the one of the library's own lStar attribute.
for r in $(grep -rlE 'int ColorStateListItem_lStar *=' "$target/app-src"); do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i -E 's/^( *)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' "$r"
done
