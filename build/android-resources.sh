#!/usr/bin/env bash
# Unpacks the classes of the AAR dependencies into target/classes and makes R (target/generated-sources/r),
# R.txt and the resource package target/resources.ap_ from src/main/res and the AARs' res, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r
res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "../../../$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$dir/res" ]; then
      # the framework res at hand is API 29's: leave out the resources for later APIs
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
      # what aapt v1 rejects: <id name=".."/>, android:lStar (API 31), format= on android: attrs, percent dimens,
      # ids used before their @+id, and macros
      # (inlined where they are used); android:lStar's styleable slot becomes a local attr android_lStar, so core's R
      # keeps the field ColorStateListItem_android_lStar that its colour-state-list inflater reads
      { grep -rlE '<id name=|android:lStar|<attr (format="[^"]*" )?name="android:[^"]*" format=|<attr format="[^"]*" name="android:|%</dimen>' "$dir/res" || true; } | while read -r f; do
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#\s*android:lStar="[^"]*"##g; /<item name="android:lStar">/d; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#
          s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g
          s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' "$f"
      done
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      if grep -rq '<macro ' "$dir/res"; then
        perl -0pi -e 'BEGIN { for (glob("'"$dir"'/res/values*/*.xml")) { open my $h, "<", $_; local $/; my $x = <$h>;
            $m{$1} = $2 while $x =~ m#<macro name="([^"]+)">([^<]*)</macro>#g } }
          s#^\s*<macro name="[^"]+">[^<]*</macro>\n##mg; s#\@macro/([\w.]+)#$m{$1}#g' $(grep -rl 'macro' "$dir/res")
      fi
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra" --output-text-symbols $T
