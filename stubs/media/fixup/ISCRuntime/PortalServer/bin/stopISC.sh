#!/bin/sh
# Stand-in for the console's stop script: records the console as stopped.
echo stopped > "$(dirname "$0")/../isc.state"
